package com.melledex.mimaijinfu.bean;

/**
 * One entry of an auto-complete list.
 */
public class BeanAuto {

	private String auto;

	public BeanAuto() {
		super();
	}

	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

}
