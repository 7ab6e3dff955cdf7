/*
 * Holds three strings copied from one JSON object: the keys id, name and childrens go into id,
 * name01 and name02 through getJSONMapData. The constructors and setters are the other ways to
 * fill it.
 */
package com.melledex.mimaijinfu.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanGuiGeCanShu {

	private String id;
	private String name01;
	private String name02;
	
	/**
	 * Reads the keys in the order id, name, childrens. A missing key makes getString throw a
	 * JSONException, which is caught and printed. The fields read before the failure stay set, the
	 * rest keep their earlier values, and the caller gets no signal.
	 */
	public void getJSONMapData(JSONObject jsonObject) {
		try {
			this.setId(jsonObject.getString("id"));
			this.setName01(jsonObject.getString("name"));
			this.setName02(jsonObject.getString("childrens"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public BeanGuiGeCanShu() {
		super();
	}

	public BeanGuiGeCanShu(String id, String name01, String name02) {
		super();
		this.id = id;
		this.name01 = name01;
		this.name02 = name02;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName01() {
		return name01;
	}

	public void setName01(String name01) {
		this.name01 = name01;
	}

	public String getName02() {
		return name02;
	}

	public void setName02(String name02) {
		this.name02 = name02;
	}

	@Override
	public String toString() {
		return "BeanNonChanPin [id=" + id + ", name01=" + name01 + ", name02="
				+ name02 + "]";
	}

}
