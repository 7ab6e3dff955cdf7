package com.melledex.mimaijinfu.bean;

/**
 * One entry of a spinner.
 */
public class BeanSpinner {

	private String s1String;

	public BeanSpinner() {
		super();
	}

	public String getS1String() {
		return s1String;
	}

}
