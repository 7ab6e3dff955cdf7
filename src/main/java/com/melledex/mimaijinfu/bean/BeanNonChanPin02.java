package com.melledex.mimaijinfu.bean;

/**
 * Lower level of the category tree: an id and name.
 */
public class BeanNonChanPin02 {

	private String id;
	private String name;

	public BeanNonChanPin02() {
		super();
	}

	public String getId() {
		return id;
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
