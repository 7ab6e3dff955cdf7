/*
 * Holds one record with a start point and an end point. Each point has its own gps x and y,
 * address and region text, and the record also carries weight, category text and id, id, title and
 * description, fourteen strings in all. It is filled by the constructor or the setters and read by
 * the getters, with no conversion or checks. Being Serializable lets a whole instance pass through
 * standard Java serialization, since every field is a String.
 */
package com.melledex.mimaijinfu.bean;

import java.io.Serializable;

public class BeanInitTrack implements Serializable{

	private String weight;
	private String category_text;
	private String category_id;
	private String id;
	private String title;
	/**
	 * The start and end coordinates are four separate strings. Nothing checks that both halves of
	 * a point are present, or that the two points differ.
	 */
	private String start_gps_x;
	private String start_gps_y;
	private String start_address;
	private String start_region_text;
	private String end_gps_x;
	private String end_gps_y;
	private String end_address;
	private String end_region_text;
	private String description;
	/**
	 * Leaves all fourteen fields null until they are set.
	 */
	public BeanInitTrack() {
		super();
	}
	/**
	 * Within each point the order is x, then y, then address, then region text, and the whole
	 * start block comes before the end block. Because every parameter is a String, swapping start
	 * and end arguments compiles and reverses the direction without any error.
	 */
	public BeanInitTrack(String weight, String category_text,
			String category_id, String id, String title, String start_gps_x,
			String start_gps_y, String start_address,
			String start_region_text, String end_gps_x, String end_gps_y,
			String end_address, String end_region_text, String description) {
		super();
		this.weight = weight;
		this.category_text = category_text;
		this.category_id = category_id;
		this.id = id;
		this.title = title;
		this.start_gps_x = start_gps_x;
		this.start_gps_y = start_gps_y;
		this.start_address = start_address;
		this.start_region_text = start_region_text;
		this.end_gps_x = end_gps_x;
		this.end_gps_y = end_gps_y;
		this.end_address = end_address;
		this.end_region_text = end_region_text;
		this.description = description;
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
	public String getStart_gps_x() {
		return start_gps_x;
	}
	public void setStart_gps_x(String start_gps_x) {
		this.start_gps_x = start_gps_x;
	}
	public String getStart_gps_y() {
		return start_gps_y;
	}
	public void setStart_gps_y(String start_gps_y) {
		this.start_gps_y = start_gps_y;
	}
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public String getStart_region_text() {
		return start_region_text;
	}
	public void setStart_region_text(String start_region_text) {
		this.start_region_text = start_region_text;
	}
	public String getEnd_gps_x() {
		return end_gps_x;
	}
	public void setEnd_gps_x(String end_gps_x) {
		this.end_gps_x = end_gps_x;
	}
	public String getEnd_gps_y() {
		return end_gps_y;
	}
	public void setEnd_gps_y(String end_gps_y) {
		this.end_gps_y = end_gps_y;
	}
	public String getEnd_address() {
		return end_address;
	}
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	public String getEnd_region_text() {
		return end_region_text;
	}
	public void setEnd_region_text(String end_region_text) {
		this.end_region_text = end_region_text;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Lists all fields by concatenation, start block before end block; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "BeanInitTrack [weight=" + weight + ", category_text="
				+ category_text + ", category_id=" + category_id + ", id="
				+ id + ", title=" + title + ", start_gps_x=" + start_gps_x
				+ ", start_gps_y=" + start_gps_y + ", start_address="
				+ start_address + ", start_region_text=" + start_region_text
				+ ", end_gps_x=" + end_gps_x + ", end_gps_y=" + end_gps_y
				+ ", end_address=" + end_address + ", end_region_text="
				+ end_region_text + ", description=" + description + "]";
	}
	
}
