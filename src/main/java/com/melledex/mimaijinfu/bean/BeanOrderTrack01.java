/*
 * Holds one order row of the track list as eight strings, null until set and returned unchanged.
 * It has the six fields of BeanOrderTrack03 plus order_status and deamond_id, where
 * BeanOrderTrack02 instead adds member_car_id and member_pub_id.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One product order in the track list.
 */
public class BeanOrderTrack01 {

	private String title;
	private String category_text;
	/**
	 * order_weight is text; parse it before comparing or summing.
	 */
	private String order_weight;
	private String start_address;
	private String end_address;
	private String order_id;
	private String order_status;
	/**
	 * deamond_id is a separate identifier from order_id; nothing here links the two.
	 */
	private String deamond_id;

	public BeanOrderTrack01() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory_text() {
		return category_text;
	}

	public void setCategory_text(String category_text) {
		this.category_text = category_text;
	}

	public String getOrder_weight() {
		return order_weight;
	}

	public void setOrder_weight(String order_weight) {
		this.order_weight = order_weight;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getOrder_id() {
		return order_id;
	}

	/**
	 * Names keep the underscore form, so the accessors are getOrder_id and setOrder_id.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getDeamond_id() {
		return deamond_id;
	}

	public void setDeamond_id(String deamond_id) {
		this.deamond_id = deamond_id;
	}

}
