/*
 * Plain holder for one cancel reason, keeping its display name and its code as strings.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One cancel reason: its name and code.
 */
public class BeanError {

	private String name;
	private String code;

	public BeanError() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
