package com.melledex.mimaijinfu.bean;

/**
 * A place picked from the map search: its name and address.
 */
public class BeanAddress {

	private String name;
	private String address;

	public BeanAddress() {
		super();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
