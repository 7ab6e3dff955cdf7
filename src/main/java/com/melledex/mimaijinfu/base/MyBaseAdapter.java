/*
 * Generic list adapter over a list of T. getView inflates mLayoutId only when no recycled row is
 * given, wraps the row in a ViewHolder stored as its tag, and passes holder, item and position to
 * the subclass's holdItem.
 */
package com.melledex.mimaijinfu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melledex.mimaijinfu.bean.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器：每行加载mLayoutId，由子类在holdItem里填数据。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> listDatas;
	private int mLayoutId;

	public MyBaseAdapter(Context mContext, List<T> listDatas, int mLayoutId) {
		this.mContext = mContext;
		// The list is kept as the given reference, so changes made by the caller show after
		// notifyDataSetChanged.
		this.listDatas = listDatas;
		this.mLayoutId = mLayoutId;
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public T getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the previous item's content, so holdItem must set every view on
			// each call.
			holder = (ViewHolder) convertView.getTag();
		}
		holdItem(holder, getItem(position), position);
		return convertView;
	}

	public abstract void holdItem(ViewHolder holder, T item, int position);
}
