/*
 * Holds eight strings for one entry: an icon, name, weight, juLI, Xuqiu, price, phone and
 * broker_id. It is filled by the constructor or the setters, with no parsing or checks, and
 * toString lists every field.
 */
package com.melledex.mimaijinfu.bean;

public class BeanNearBroker {

	private String image_icon;
	private String name;
	private String weight;
	private String juLI;
	/**
	 * This field name starts with an uppercase letter, unlike the others. Its accessors are still
	 * named getXuqiu and setXuqiu.
	 */
	private String Xuqiu;
	private String price;
	private String phone;
	private String broker_id;

	public BeanNearBroker() {
		super();
	}

	public BeanNearBroker(String image_icon, String name, String weight,
			String juLI, String xuqiu, String price, String phone,
			String broker_id) {
		super();
		this.image_icon = image_icon;
		this.name = name;
		this.weight = weight;
		this.juLI = juLI;
		// This assignment works without this because the parameter xuqiu differs from the field
		// Xuqiu only in case, so the name on the left resolves to the field. Renaming the
		// parameter to Xuqiu would make this line assign the parameter to itself, and the field
		// would stay null.
		Xuqiu = xuqiu;
		this.price = price;
		this.phone = phone;
		this.broker_id = broker_id;
	}

	public String getImage_icon() {
		return image_icon;
	}

	public void setImage_icon(String image_icon) {
		this.image_icon = image_icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getJuLI() {
		return juLI;
	}

	public void setJuLI(String juLI) {
		this.juLI = juLI;
	}

	public String getXuqiu() {
		return Xuqiu;
	}

	public void setXuqiu(String xuqiu) {
		// The same case difference lets this assignment reach the field without this.
		Xuqiu = xuqiu;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBroker_id() {
		return broker_id;
	}

	public void setBroker_id(String broker_id) {
		this.broker_id = broker_id;
	}

	/**
	 * Unset fields appear as null in the output.
	 */
	@Override
	public String toString() {
		return "BeanNearBroker [image_icon=" + image_icon + ", name=" + name
				+ ", weight=" + weight + ", juLI=" + juLI + ", Xuqiu=" + Xuqiu
				+ ", price=" + price + ", phone=" + phone + ", broker_id="
				+ broker_id + "]";
	}

	

}
