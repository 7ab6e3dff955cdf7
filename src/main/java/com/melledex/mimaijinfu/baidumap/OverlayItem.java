/*
 * Serializable value holder for one map marker: the coordinates of the cargo owner's area, address
 * text, distance to the driver, and the owner's avatar, name, age, level, phone, order id and
 * broker_id. The full constructor fills all eleven fields, each getter and setter reads or
 * replaces one field, and toString prints every field.
 */
package com.melledex.mimaijinfu.baidumap;

import java.io.Serializable;

public class OverlayItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
	 * stays compatible; changing the value makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -758459502806858414L;

	/**
	 * The coordinates are raw doubles with no range check and are 0.0 when the no-arg constructor
	 * is used.
	 */
	private double gps_xs; // 货主范围经度
	private double gps_ys; // 货主范围纬度
	private String title; // 地址
	private String disString;//货主和司机距离
	private String iconString;//货主头像
	private String nameString;//货主名字
	private String ageString;//货主年纪
	
	private String level;//货主级别
	
	private String rtel_name;//货主电话
	private String order_Id;//货主订单Id
	private String broker_id;

	/**
	 * Leaves the doubles at 0.0 and the strings null, for filling through the setters.
	 */
	public OverlayItem() {

	}

	/**
	 * The two doubles come first, then nine Strings in field order; swapping two String arguments
	 * still compiles, so keep call sites in this order.
	 */
	public OverlayItem(double gps_xs, double gps_ys, String title,
			String disString, String iconString, String nameString,
			String ageString, String level, String rtel_name,
			String order_Id,String broker_id) {
		super();
		this.gps_xs = gps_xs;
		this.gps_ys = gps_ys;
		this.title = title;
		this.disString = disString;
		this.iconString = iconString;
		this.nameString = nameString;
		this.ageString = ageString;
		this.level = level;
		this.rtel_name = rtel_name;
		this.order_Id = order_Id;
		this.broker_id=broker_id;
	}

	public double getGps_xs() {
		return gps_xs;
	}

	public void setGps_xs(double gps_xs) {
		this.gps_xs = gps_xs;
	}

	public double getGps_ys() {
		return gps_ys;
	}

	public void setGps_ys(double gps_ys) {
		this.gps_ys = gps_ys;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisString() {
		return disString;
	}

	public void setDisString(String disString) {
		this.disString = disString;
	}

	public String getIconString() {
		return iconString;
	}

	public void setIconString(String iconString) {
		this.iconString = iconString;
	}

	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	public String getAgeString() {
		return ageString;
	}

	public void setAgeString(String ageString) {
		this.ageString = ageString;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRtel_name() {
		return rtel_name;
	}

	public void setRtel_name(String rtel_name) {
		this.rtel_name = rtel_name;
	}

	

	public String getOrder_Id() {
		return order_Id;
	}

	public void setOrder_Id(String order_Id) {
		this.order_Id = order_Id;
	}

	public String getBroker_id() {
		return broker_id;
	}

	public void setBroker_id(String broker_id) {
		this.broker_id = broker_id;
	}

	/**
	 * A static accessor that returns the class constant, not per-instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Null fields print as the text "null" through string concatenation.
	 */
	@Override
	public String toString() {
		return "OverlayItem [gps_xs=" + gps_xs + ", gps_ys=" + gps_ys
				+ ", title=" + title + ", disString=" + disString
				+ ", iconString=" + iconString + ", nameString=" + nameString
				+ ", ageString=" + ageString + ", level=" + level
				+ ", rtel_name=" + rtel_name + ", order_Id=" + order_Id
				+ ", broker_id=" + broker_id + "]";
	}

}
