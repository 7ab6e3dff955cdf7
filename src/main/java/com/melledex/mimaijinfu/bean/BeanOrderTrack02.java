/*
 * Holds one freight row of the track list as eight strings, null until set and returned unchanged
 * by its accessors. Compared with BeanOrderTrack03 it adds member_car_id and member_pub_id; no
 * field is checked or derived from another.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One freight order in the track list.
 */
public class BeanOrderTrack02 {

	private String title;
	private String category_text;
	private String order_weight;
	private String start_address;
	private String end_address;
	/**
	 * member_car_id and member_pub_id are two separate member ids; nothing here requires either to
	 * be set or makes them differ.
	 */
	private String member_car_id;
	private String member_pub_id;
	/**
	 * order_id is text, so equality checks must compare strings with equals, not ==.
	 */
	private String order_id;

	public BeanOrderTrack02() {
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

	public String getMember_car_id() {
		return member_car_id;
	}

	public void setMember_car_id(String member_car_id) {
		this.member_car_id = member_car_id;
	}

	public String getMember_pub_id() {
		return member_pub_id;
	}

	public void setMember_pub_id(String member_pub_id) {
		this.member_pub_id = member_pub_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
