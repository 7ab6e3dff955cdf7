/*
 * Holds one message's four text fields; each starts null and the accessors only store and return
 * them.
 */
package com.melledex.mimaijinfu.bean;

/**
 * One message; photo is the sender's photo URL in the message tab.
 */
public class BeanMessage {

	private String photo;
	private String title;
	private String message;
	/**
	 * time stays a string, so sorting or formatting it needs parsing elsewhere.
	 */
	private String time;

	public BeanMessage() {
		super();
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
