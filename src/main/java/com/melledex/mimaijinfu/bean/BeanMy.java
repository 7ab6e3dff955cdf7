/*
 * Holds eight strings copied from one JSON object. getMyJsonDatas reads them through org.json, and
 * the constructors and setters give the other way in. No value is parsed, so age and score stay
 * text.
 */
package com.melledex.mimaijinfu.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanMy {
	private String phone;
	private String level;
	private String location;
	private String age;
	private String score;//积分 
	private String is_identify_bind;
	private String photo;
	private String slogon;
	/**
	 * Reads the keys phone, level, location, age, score, is_identify_bind, photo and slogon in
	 * that order. A missing key throws a JSONException, which is caught and printed, and the
	 * method stops there. For example, if age is absent, only phone, level and location are
	 * updated; the other five fields keep their previous values, null on a new instance, and the
	 * caller gets no error.
	 */
	public void getMyJsonDatas(JSONObject jsonObject) {
		try {
			this.setPhone(jsonObject.getString("phone"));
			this.setLevel(jsonObject.getString("level"));
			this.setLocation(jsonObject.getString("location"));
			this.setAge(jsonObject.getString("age"));
			this.setScore(jsonObject.getString("score"));
			this.setIs_identify_bind(jsonObject.getString("is_identify_bind"));
			this.setPhoto(jsonObject.getString("photo"));
			this.setSlogon(jsonObject.getString("slogon"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public BeanMy() {
		super();
	}

	/**
	 * Parameters follow the field order exactly. All are strings, so an argument given in the
	 * wrong place still compiles.
	 */
	public BeanMy(String phone, String level, String location, String age,
			String score, String is_identify_bind, String photo, String slogon) {
		super();
		this.phone = phone;
		this.level = level;
		this.location = location;
		this.age = age;
		this.score = score;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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
		return "BeanMy [phone=" + phone + ", level=" + level + ", location="
				+ location + ", age=" + age + ", score=" + score
				+ ", is_identify_bind=" + is_identify_bind + ", photo=" + photo
				+ ", slogon=" + slogon + "]";
	}

	
}
