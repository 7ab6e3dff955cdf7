/*
 * Keeps one process-wide list of registered activities so that a single call can finish every one
 * of them.
 */
package com.melledex.remeber.secret;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出登录或被挤下线时一起关闭。
 */
public class ActivityCollector {

	/**
	 * An ArrayList, so the same activity added twice is held twice, and removeActivity drops only
	 * one copy.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActicity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有记录的界面 */
	public static void finishActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Emptied after the loop, so later removeActivity calls find nothing and a second
		// finishActivity does nothing.
		activities.clear();
	}

	/** BaseFragmentActivity也记在同一列表里，与finishActivity相同 */
	public static void finishFragmentActivity() {
		finishActivity();
	}
}
