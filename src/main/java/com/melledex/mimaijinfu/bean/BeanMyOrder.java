/*
 * Holds twelve strings for one order record: order and product ids, price, weight, status, title,
 * category text, address, photo, flag, and the sale-side and buy-side member ids. It is filled by
 * the constructor or the setters and read by the getters. Nothing is parsed, validated or derived
 * here, and there is no JSON reader or serialization, unlike several neighbouring classes.
 */
package com.melledex.mimaijinfu.bean;

public class BeanMyOrder {

	/**
	 * 我的订单
	 * */

	private String order_id;
	private String product_id;
	/**
	 * Price and weight are kept as text. Any arithmetic needs the caller to parse them, and a
	 * non-numeric value would then fail at that parse.
	 */
	private String order_price;
	private String order_weight;
	private String order_status;
	private String title;
	private String category_text;
	private String address;
	private String photo;
	/**
	 * The class defines no allowed values for flag or order_status; whatever string the caller
	 * passes is stored as given.
	 */
	private String flag;
	private String member_sale_id;
	private String member_buy_id;
	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public BeanMyOrder() {
		super();
	}

	/**
	 * member_sale_id comes just before member_buy_id. Since both are Strings, passing them the
	 * other way round compiles but swaps the two sides of the order.
	 */
	public BeanMyOrder(String order_id, String product_id, String order_price,
			String order_weight, String order_status, String title,
			String category_text, String address, String photo, String flag, String member_sale_id,
			String member_buy_id) {
		super();
		this.order_id = order_id;
		this.product_id = product_id;
		this.order_price = order_price;
		this.order_weight = order_weight;
		this.order_status = order_status;
		this.title = title;
		this.category_text = category_text;
		this.address = address;
		this.photo = photo;
		this.flag = flag;
		this.member_sale_id = member_sale_id;
		this.member_buy_id = member_buy_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getOrder_weight() {
		return order_weight;
	}

	public void setOrder_weight(String order_weight) {
		this.order_weight = order_weight;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMember_sale_id() {
		return member_sale_id;
	}

	public void setMember_sale_id(String member_sale_id) {
		this.member_sale_id = member_sale_id;
	}

	public String getMember_buy_id() {
		return member_buy_id;
	}

	public void setMember_buy_id(String member_buy_id) {
		this.member_buy_id = member_buy_id;
	}

	/**
	 * Concatenates all twelve fields; unset ones print as null.
	 */
	@Override
	public String toString() {
		return "BeanMyOrder [order_id=" + order_id + ", product_id="
				+ product_id + ", order_price=" + order_price
				+ ", order_weight=" + order_weight + ", order_status="
				+ order_status + ", title=" + title + ", category_text="
				+ category_text + ", address=" + address + ", photo=" + photo
				+ ", flag=" + flag + ", member_sale_id=" + member_sale_id
				+ ", member_buy_id=" + member_buy_id + "]";
	}

	
	
}
