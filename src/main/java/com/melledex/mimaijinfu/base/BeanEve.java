/*
 * Plain holder for one evaluation entry, with getters and setters and no checks. icon and id are
 * ints, while name, star, eve and time are strings stored as given, so a caller must parse star or
 * time itself.
 */
package com.melledex.mimaijinfu.base;

/**
 * One evaluation; icon and id are drawable ids.
 */
public class BeanEve {

	private int icon;
	private String name;
	private int id;
	private String star;
	private String eve;
	private String time;

	public BeanEve() {
		super();
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getEve() {
		return eve;
	}

	public void setEve(String eve) {
		this.eve = eve;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
