/*
 * onCreate registers the activity with ActivityCollector, then calls findViews, getData and
 * setListener in that order. findViews must call setContentView, because the later steps look up
 * views. onDestroy unregisters the activity.
 */
package com.melledex.mimaijinfu.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melledex.remeber.secret.ActivityCollector;

/**
 * 带Fragment界面的基类：依次调用findViews、getData、setListener。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActicity(this);
		findViews();
		getData();
		setListener();
	}

	protected abstract void findViews();

	protected abstract void getData();

	protected abstract void setListener();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
