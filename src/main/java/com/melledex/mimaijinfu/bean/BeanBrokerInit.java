/*
 * Holds one record as twelve strings: weight, category text and id, id, title, a gps_x/gps_y
 * coordinate pair, a start_price/end_price pair, address, region text and remarks. An instance is
 * filled either all at once by the twelve-argument constructor or field by field through the
 * setters, and read back through the matching getters. No method parses, converts or checks any
 * value, so prices and coordinates stay text and the caller must convert them. Being Serializable
 * lets a whole instance go through standard Java serialization, since every field is a String.
 */
package com.melledex.mimaijinfu.bean;

import java.io.Serializable;

public class BeanBrokerInit implements Serializable{
	private String weight;
	private String category_text;
	private String category_id;
	private String id;
	private String title;
	/**
	 * gps_x and gps_y are separate fields with nothing tying them together, so one half of the
	 * coordinate can be set while the other stays null.
	 */
	private String gps_x;
	private String start_price;
	private String end_price;
	private String gps_y;
	private String address;
	private String region_text;
	private String remarks;
	
	/**
	 * Leaves every field null, so each getter returns null until the matching setter or the full
	 * constructor has run.
	 */
	public BeanBrokerInit() {
		super();
	}
	/**
	 * The parameter order does not follow a simple grouping: gps_x comes before start_price and
	 * end_price, and gps_y comes after them. Because every parameter is a String, swapping two
	 * arguments still compiles and silently stores values in the wrong fields.
	 */
	public BeanBrokerInit(String weight, String category_text,String category_id, String id,
			String title, String gps_x,String start_price, String end_price, String gps_y,
			String address, String region_text,String remarks) {
		super();
		this.weight = weight;
		this.category_text = category_text;
		this.category_id = category_id;
		this.id = id;
		this.title = title;
		this.gps_x = gps_x;
		this.start_price = start_price;
		this.end_price = end_price;
		this.gps_y = gps_y;
		this.address = address;
		this.region_text = region_text;
		this.remarks = remarks;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getCategory_text() {
		return category_text;
	}
	public void setCategory_text(String category_text) {
		this.category_text = category_text;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGps_x() {
		return gps_x;
	}
	public void setGps_x(String gps_x) {
		this.gps_x = gps_x;
	}
	public String getStart_price() {
		return start_price;
	}
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}
	public String getEnd_price() {
		return end_price;
	}
	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}
	public String getGps_y() {
		return gps_y;
	}
	public void setGps_y(String gps_y) {
		this.gps_y = gps_y;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRegion_text() {
		return region_text;
	}
	public void setRegion_text(String region_text) {
		this.region_text = region_text;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * Builds the text by plain concatenation of all twelve fields, so any unset field prints as
	 * the word null rather than throwing.
	 */
	@Override
	public String toString() {
		return "BeanBrokerInit [weight=" + weight + ", category_text="
				+ category_text + ", category_id=" + category_id + ", id="
				+ id + ", title=" + title + ", gps_x=" + gps_x
				+ ", start_price=" + start_price + ", end_price=" + end_price
				+ ", gps_y=" + gps_y + ", address=" + address
				+ ", region_text=" + region_text + ", remarks=" + remarks + "]";
	}
	
}
