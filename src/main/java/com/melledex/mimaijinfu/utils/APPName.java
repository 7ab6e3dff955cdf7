/*
 * Reads the app's version name and shows an update prompt built with CustomDialog, whose confirm
 * button opens the given URL with ACTION_VIEW. The two public prompts differ only in whether a
 * cancel button is added, which in CustomDialog also decides whether the back key can close it.
 */
package com.melledex.mimaijinfu.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

import com.melledex.mimaijinfu.view.CustomDialog;

/**
 * 版本号与版本更新提示。
 */
public class APPName {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string rather than an exception.
			return "";
		}
	}

	/** 强制更新 */
	public static void getDilogQiang(Context context, String message, String url) {
		show(context, message, url, false);
	}

	/** 非强制更新 */
	public static void getDilogSui(Context context, String message, String url) {
		show(context, message, url, true);
	}

	private static void show(final Context context, String message, final String url, boolean cancel) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 用浏览器打开地址
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// The context may not be an Activity, and starting an activity from any other
				// context needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		if (cancel) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		CustomDialog dialog = builder.create();
		// 调用者传的是Application，只能用系统提示框
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
