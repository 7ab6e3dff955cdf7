/*
 * Plain holder for one nearby sale offer shown in the filter lists. All fields are strings,
 * including amount and distance, so any numeric use needs parsing. unit has a setter but no getter
 * in this class.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One nearby sale offer in the filter lists.
 */
public class BeanFilter {

	private String orderId;
	private String name;
	private String type;
	private String amount;
	private String address;
	private String distance;
	private String img;
	private String unit;

	public BeanFilter() {
		super();
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
