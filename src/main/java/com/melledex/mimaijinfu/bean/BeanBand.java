package com.melledex.mimaijinfu.bean;

/**
 * One truck brand of a spinner.
 */
public class BeanBand {

	private String band;

	public BeanBand() {
		super();
	}

	public String getBand() {
		return band;
	}

}
