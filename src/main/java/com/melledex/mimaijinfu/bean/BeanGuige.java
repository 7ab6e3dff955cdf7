package com.melledex.mimaijinfu.bean;

/**
 * One specification of a product: category title and item.
 */
public class BeanGuige {

	private String title;
	private String item;

	public BeanGuige() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

}
