/*
 * Finishes the Activity hosting the clicked view; that view's context must be an Activity.
 */
package com.melledex.mimaijinfu.utils;

import android.app.Activity;
import android.view.View;

/**
 * 返回键：关闭按钮所在的界面。
 */
public class BackUtils {

	public static void backState(View v) {
		((Activity) v.getContext()).finish();
	}
}
