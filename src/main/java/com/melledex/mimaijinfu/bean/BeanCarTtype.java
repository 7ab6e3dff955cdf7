package com.melledex.mimaijinfu.bean;

/**
 * One truck type of a spinner.
 */
public class BeanCarTtype {

	private String type;

	public BeanCarTtype() {
		super();
	}

	public String getType() {
		return type;
	}

}
