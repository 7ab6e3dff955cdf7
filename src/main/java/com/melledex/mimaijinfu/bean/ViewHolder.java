/*
 * Wraps one row view and finds its children by id, cast unchecked to whatever type the caller
 * assigns.
 */
package com.melledex.mimaijinfu.bean;

import android.view.View;

/**
 * 列表行的控件查找，由MyBaseAdapter创建。
 */
public class ViewHolder {

	private final View convertView;

	public ViewHolder(View convertView) {
		this.convertView = convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		return (V) convertView.findViewById(viewId);
	}
}
