package com.melledex.mimaijinfu.bean;

/**
 * One message; id holds the photo URL in the message tab.
 */
public class BeanMessage {

	private String id;
	private String title;
	private String message;
	private String time;

	public BeanMessage() {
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
