/*
 * Holds app-wide state as public static fields shared by screens and listeners: session cookies,
 * user id and role, push ids, draft shipment form text, and the latest location written by
 * MyLocationListener. onCreate initializes Fresco, the Baidu map SDK, JPush and the location
 * client once per process. The static fields return to these defaults whenever the process
 * restarts.
 */
package com.melledex.mimaijinfu.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.melledex.mimaijinfu.baidumap.MyLocation;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.apache.http.client.CookieStore;

/**
 * 记录全局变量
 */
public class MyAplication extends Application{
	
	public static CookieStore cookieStore=null;//用户Cookie
	public static  String id="0";//用户id
	public static boolean reSetCode=false;//是否重新设置了验证码
	
	/**
	 * MyLocationListener clears this flag on the first fix; nothing in this class sets it back.
	 */
	public static  boolean isFirstLoc = true;// 是否首次定位
	
	public static  String deviceId;//进行消息推送的手机注册id
	
	public static int NoticeId=0;//进行推送时的id，用进行不重复的区分
	
	public static  String ROLE = "1";//默认的身份是货主
	public static String id_driver_car="0";
	public static String is_identify_bind="0";
	public static String prove_driver_car="0";
	
	//为点我要发货界面进行持久化存储
	public static String name="";
	public static String miaoShu="";
	public static String weight="";
	public static String guige="";
	public static String list="";
	public static String item="";
	
	public static double longitude;//经度
	public static double latitude;//纬度
	public static String provinces;//省
	public static String addresss;//完整地址
	public static  BDLocation bdLocation=null;//百度定位
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化加载图片的Fresco框架
		Fresco.initialize(this);
		SDKInitializer.initialize(getApplicationContext());
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // Runs after SDKInitializer, so the Baidu SDK is ready before the location client starts.
        MyLocation.initLication(getApplicationContext());
	}
}
