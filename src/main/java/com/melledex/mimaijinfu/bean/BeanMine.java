/*
 * Holds four strings copied from a JSON object: phone, is_identify_bind, photo and slogon. getJson
 * fills them from an org.json JSONObject, and the constructors and setters are the alternative.
 */
package com.melledex.mimaijinfu.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanMine {
	private String phone;
	private String is_identify_bind;
	private String photo;
	private String slogon;
	
	/**
	 * Reads the keys in a fixed order. A missing key throws a JSONException, which is caught and
	 * printed. For example, with phone and photo present but no is_identify_bind, phone is set
	 * while photo and slogon keep their old values, which are null on a fresh instance.
	 */
	public void getJson(JSONObject jsonObject) {
		try {
			this.setPhone(jsonObject.getString("phone"));
			this.setIs_identify_bind(jsonObject.getString("is_identify_bind"));
			this.setPhoto(jsonObject.getString("photo"));
			this.setSlogon(jsonObject.getString("slogon"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public BeanMine() {
		super();
	}

	
	public BeanMine(String phone, String is_identify_bind, String photo,
			String slogon) {
		super();
		this.phone = phone;
		this.is_identify_bind = is_identify_bind;
		this.photo = photo;
		this.slogon = slogon;
	}


	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getIs_identify_bind() {
		return is_identify_bind;
	}


	public void setIs_identify_bind(String is_identify_bind) {
		this.is_identify_bind = is_identify_bind;
	}


	public String getPhoto() {
		return photo;
	}


	public void setPhoto(String photo) {
		this.photo = photo;
	}


	public String getSlogon() {
		return slogon;
	}


	public void setSlogon(String slogon) {
		this.slogon = slogon;
	}


	@Override
	public String toString() {
		return "BeanMine [phone=" + phone + ", is_identify_bind="
				+ is_identify_bind + ", photo=" + photo + ", slogon=" + slogon
				+ "]";
	}


		
	
	
}
