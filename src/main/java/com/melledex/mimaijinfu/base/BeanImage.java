package com.melledex.mimaijinfu.base;

/**
 * One picture; id holds its URL.
 */
public class BeanImage {

	private String id;

	public BeanImage() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
