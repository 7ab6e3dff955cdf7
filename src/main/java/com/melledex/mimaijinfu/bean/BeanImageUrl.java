package com.melledex.mimaijinfu.bean;

import java.io.Serializable;

/**
 * One picture URL of an order; Serializable as it travels inside BeanInitDatas.
 */
public class BeanImageUrl implements Serializable {

	private String urls;

	public BeanImageUrl() {
		super();
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getUrls() {
		return urls;
	}

}
