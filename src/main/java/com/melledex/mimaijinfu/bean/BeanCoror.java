package com.melledex.mimaijinfu.bean;

/**
 * One truck colour of a spinner.
 */
public class BeanCoror {

	private String colors;

	public BeanCoror() {
		super();
	}

	public String getColors() {
		return colors;
	}

}
