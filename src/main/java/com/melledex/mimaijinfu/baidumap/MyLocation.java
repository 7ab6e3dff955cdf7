/*
 * Keeps one static Baidu LocationClient. The first initLication call builds it with the
 * application context, a MyLocationListener and the options below. Every call, including the
 * first, starts it.
 */
package com.melledex.mimaijinfu.baidumap;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 全局定位：启动百度定位，结果由MyLocationListener写入MyAplication。
 */
public class MyLocation {

	private static LocationClient mLocationClient;

	public static void initLication(Context context) {
		if (mLocationClient == null) {
			// The application context is used so the static client holds no activity.
			mLocationClient = new LocationClient(context.getApplicationContext());
			mLocationClient.registerLocationListener(new MyLocationListener());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Asks for a repeated location request every 1000 ms, in bd09ll coordinates.
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);// 需要省市区街道
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
	}

	public static LocationClient getLocationClient() {
		return mLocationClient;
	}
}
