/*
 * Plain holder for one evaluation, with six string fields and their getters and setters. level,
 * score and create_date are kept as text exactly as set, so any numeric or date handling falls to
 * the code that reads them. Nothing is validated, and unset fields stay null.
 */
package com.melledex.mimaijinfu.base;

/**
 * One evaluation received by the user.
 */
public class BeanMyEve {

	private String rel_name;
	private String content;
	private String create_date;
	private String level;
	private String photo;
	private String score;

	public BeanMyEve() {
		super();
	}

	public String getRel_name() {
		return rel_name;
	}

	public void setRel_name(String rel_name) {
		this.rel_name = rel_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
