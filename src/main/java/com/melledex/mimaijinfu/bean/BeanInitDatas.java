/*
 * Holds one record's data as sixteen strings plus three lists: listImg of BeanImageUrl objects,
 * and the sName and sId string lists. It is filled by the nineteen-argument constructor or by
 * setters, and read back through getters, with no parsing or checks. No code here keeps sName and
 * sId the same length or in step with each other. Serializing an instance also serializes the
 * lists and their elements, so those objects must themselves be Serializable or writeObject throws
 * NotSerializableException.
 */
package com.melledex.mimaijinfu.bean;

import java.io.Serializable;
import java.util.List;

public class BeanInitDatas implements Serializable{
	/**
	 * Holds the list reference exactly as passed in, with no copy, so changes the caller later
	 * makes to that list are visible through this object.
	 */
	private List<BeanImageUrl> listImg;
	private List<String> sName;
	private List<String> sId;

	private String order_status;
	
	private String weight;
	private String category_text;
	private String category_id;
	
	private String order_id;
	private String member_id;
	private String id;
	private String speca_name_text;
	
	private String title;
	private String gps_x;
	private String create_date;
	private String gps_y;
	
	private String address;
	private String region_text;
	private String dggsgString;
	private String description;
	
	/**
	 * Leaves all fields null, lists included, so code that iterates getListImg(), getsName() or
	 * getsId() on a fresh instance must handle null first.
	 */
	public BeanInitDatas() {
		super();
	}
	
	/**
	 * The three lists come first, followed by the sixteen strings in field declaration order.
	 * Because those sixteen are all String, passing two of them in the wrong order compiles and
	 * stores them in swapped fields, for example order_id and member_id.
	 */
	public BeanInitDatas(List<BeanImageUrl> listImg,
			List<String> sName, List<String> sId,
			String order_status, String weight, String category_text, String category_id,
			String order_id, String member_id, String id,
			String speca_name_text, String title, String gps_x,
			String create_date, String gps_y, String address,
			String region_text, String dggsgString, String description) {
		super();
		this.listImg = listImg;
		this.sName = sName;
		this.sId = sId;
		this.order_status = order_status;
		this.weight = weight;
		this.category_text = category_text;
		this.category_id = category_id;
		this.order_id = order_id;
		this.member_id = member_id;
		this.id = id;
		this.speca_name_text = speca_name_text;
		this.title = title;
		this.gps_x = gps_x;
		this.create_date = create_date;
		this.gps_y = gps_y;
		this.address = address;
		this.region_text = region_text;
		this.dggsgString = dggsgString;
		this.description = description;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object's images.
	 */
	public List<BeanImageUrl> getListImg() {
		return listImg;
	}

	/**
	 * Stores the given reference directly; passing null clears the images and makes later
	 * getListImg() calls return null.
	 */
	public void setListImg(List<BeanImageUrl> listImg) {
		this.listImg = listImg;
	}

	public List<String> getsName() {
		return sName;
	}

	public void setsName(List<String> sName) {
		this.sName = sName;
	}

	public List<String> getsId() {
		return sId;
	}

	public void setsId(List<String> sId) {
		this.sId = sId;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpeca_name_text() {
		return speca_name_text;
	}

	public void setSpeca_name_text(String speca_name_text) {
		this.speca_name_text = speca_name_text;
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

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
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

	public String getDggsgString() {
		return dggsgString;
	}

	public void setDggsgString(String dggsgString) {
		this.dggsgString = dggsgString;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Each list is rendered through its own toString, so every BeanImageUrl element contributes
	 * its own text; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "BeanInitDatas [listImg=" + listImg + ", sName=" + sName
				+ ", sId=" + sId + ", order_status=" + order_status
				+ ", weight=" + weight + ", category_text=" + category_text
				+ ", category_id=" + category_id + ", order_id=" + order_id
				+ ", member_id=" + member_id + ", id=" + id
				+ ", speca_name_text=" + speca_name_text + ", title=" + title
				+ ", gps_x=" + gps_x + ", create_date=" + create_date
				+ ", gps_y=" + gps_y + ", address=" + address
				+ ", region_text=" + region_text + ", dggsgString="
				+ dggsgString + ", description=" + description + "]";
	}

	
}
