/*
 * Holds one order offered on the home tab as eleven strings, null until set and returned unchanged
 * by matching accessors. Nothing is computed here: distance in particular is stored as given text
 * rather than calculated from start and end.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One freight order offered to drivers on the home tab.
 */
public class BeandriverFilter {

	/**
	 * order_id is the only field named as an identifier; this class imposes no uniqueness on it.
	 */
	private String order_id;
	private String name;
	private String ren_name;
	private String ren_shenfen;
	private String start;
	private String end;
	/**
	 * leixing, weight and time are free text; none is parsed or checked.
	 */
	private String leixing;
	private String weight;
	private String time;
	private String distance;
	/**
	 * icon holds whatever string is set; nothing loads or checks it here.
	 */
	private String icon;

	public BeandriverFilter() {
		super();
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRen_name() {
		return ren_name;
	}

	public void setRen_name(String ren_name) {
		this.ren_name = ren_name;
	}

	public String getRen_shenfen() {
		return ren_shenfen;
	}

	public void setRen_shenfen(String ren_shenfen) {
		this.ren_shenfen = ren_shenfen;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
