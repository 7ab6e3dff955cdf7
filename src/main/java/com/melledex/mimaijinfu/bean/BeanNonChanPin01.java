/*
 * Pairs an id01 and a name01 with a list of BeanNonChanPin02 children, forming one level of a
 * two-level structure. The list is stored and returned by reference.
 */
package com.melledex.mimaijinfu.bean;

import java.util.List;

public class BeanNonChanPin01 {

	private String id01;
	private String name01;
	/**
	 * The list is null by default. getList returns the same list object, so changes made through
	 * it alter this object's children.
	 */
	private List<BeanNonChanPin02> list;

	public BeanNonChanPin01() {
		super();
	}
	

	public BeanNonChanPin01(String id01, String name01,
			List<BeanNonChanPin02> list) {
		super();
		this.id01 = id01;
		this.name01 = name01;
		this.list = list;
	}


	public String getId01() {
		return id01;
	}

	public void setId01(String id01) {
		this.id01 = id01;
	}

	public String getName01() {
		return name01;
	}

	public void setName01(String name01) {
		this.name01 = name01;
	}

	public List<BeanNonChanPin02> getList() {
		return list;
	}

	public void setList(List<BeanNonChanPin02> list) {
		this.list = list;
	}


	/**
	 * Calls the list's toString, which in turn prints each BeanNonChanPin02 element.
	 */
	@Override
	public String toString() {
		return "BeanNonChanPin01 [id01=" + id01 + ", name01=" + name01
				+ ", list=" + list + "]";
	}

	
	
}
