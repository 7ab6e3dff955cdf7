/*
 * onCreateView calls initView, passes the returned view to getFindById, calls getData, and then
 * returns the view. Subclasses can therefore use the views they found inside getData, and getData
 * runs again each time the view is recreated.
 */
package com.melledex.mimaijinfu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：initView建布局，getFindById找控件，getData取数据。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater, container);
		getFindById(view);
		getData();
		return view;
	}

	protected abstract View initView(LayoutInflater inflater, ViewGroup container);

	protected abstract void getFindById(View view);

	protected abstract void getData();
}
