/*
 * Plain holder for one tag's id and name strings, both null until their setters run.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One evaluation tag: id and name.
 */
public class BeanTags {

	private String id;
	private String name;

	public BeanTags() {
		super();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
