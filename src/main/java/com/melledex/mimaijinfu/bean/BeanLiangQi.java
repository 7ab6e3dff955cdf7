/*
 * Mutable holder for one company entry: six strings, all null until set, passed through unchanged
 * by the getters and setters.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One grain company buy entry.
 */
public class BeanLiangQi {

	/**
	 * logo holds whatever string is set; no format check happens here.
	 */
	private String logo;
	private String name;
	/**
	 * phone is plain text and is not checked here, unlike the check in DecideUtils.getPhone.
	 */
	private String phone;
	private String weight;
	private String category_text;
	private String store_address;

	public BeanLiangQi() {
		super();
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

}
