/*
 * Gives a ViewPager an effectively endless page count by cycling a fixed list of views.
 * instantiateItem picks position % size; position 7 with 3 views gives view 1. It detaches that
 * view from any current parent before adding it to the container. destroyItem leaves views
 * attached.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * 首页轮播图：页数很大，第position页显示position % 图片数。
 */
public class MyAdapter extends PagerAdapter {

	private final ArrayList<View> list;

	public MyAdapter(Context context, ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list must not be empty, since position % 0 throws ArithmeticException.
		View view = list.get(position % list.size());
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片少时同一个View会被别的页复用，这里不移除
	}
}
