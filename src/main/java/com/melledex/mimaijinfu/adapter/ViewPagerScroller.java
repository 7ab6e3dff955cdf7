/*
 * A Scroller whose startScroll ignores the duration it is given and uses mScrollDuration instead.
 * initViewPagerScroll installs it into a ViewPager by setting the pager's private mScroller field
 * through reflection.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 设定ViewPager翻页动画时长的Scroller。
 */
public class ViewPagerScroller extends Scroller {

	/**
	 * Holds 0 until setScrollDuration is called.
	 */
	private int mScrollDuration;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/** 换掉ViewPager的mScroller */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// If the field lookup or assignment fails, the exception is only printed and the pager
			// keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
