/*
 * Mutable holder for one notice's seven text fields, built empty by the no-argument constructor
 * and filled through setters. Getters return exactly what was set, with null for anything never
 * set. No field is validated or converted.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One buy notice of the broker.
 */
public class BeanLiang {

	private String id;
	private String title;
	/**
	 * Both prices are kept as strings, so any numeric comparison or arithmetic must parse them
	 * first; nothing here relates the two.
	 */
	private String start_price;
	private String end_price;
	private String category_text;
	private String weight;
	private String address;

	public BeanLiang() {
		super();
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

	public String getCategory_text() {
		return category_text;
	}

	public void setCategory_text(String category_text) {
		this.category_text = category_text;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
