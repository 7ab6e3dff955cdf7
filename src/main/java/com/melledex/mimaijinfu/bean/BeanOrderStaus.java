/*
 * Carries one step of an order's track as eight independent strings, all null until a setter runs.
 * Getters and setters store and return values unchanged, with no cross-field rules, so which
 * fields are filled for a given step depends entirely on the caller.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One step of an order track.
 */
public class BeanOrderStaus {

	private String title;
	/**
	 * order_status is plain text; this class defines no set of status values.
	 */
	private String order_status;
	private String create_date;
	private String driver_name;
	private String driver_phone;
	private String cancle_reason;
	/**
	 * weight and price are strings; convert them before any arithmetic.
	 */
	private String weight;
	private String price;

	public BeanOrderStaus() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public String getCancle_reason() {
		return cancle_reason;
	}

	public void setCancle_reason(String cancle_reason) {
		this.cancle_reason = cancle_reason;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
