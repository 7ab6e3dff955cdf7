package com.melledex.mimaijinfu.bean;

/**
 * One picture of a banner or gallery: image URL and link path.
 */
public class BeanBanner {

	private String img;
	private String path;

	public BeanBanner() {
		super();
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
