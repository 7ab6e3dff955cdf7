/*
 * Plain holder for one market news entry. id, title and time are all stored as strings, exactly as
 * set.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One market news entry.
 */
public class BeanHangQing {

	private String id;
	private String title;
	private String time;

	public BeanHangQing() {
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
