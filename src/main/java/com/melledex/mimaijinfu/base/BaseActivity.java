/*
 * Abstract base for activities: onCreate registers a connectivity receiver and adds the activity
 * to ActivityCollector, then calls the subclass hooks findViews, getData and setListener in that
 * order; onDestroy unregisters it and removes the activity. On each connectivity broadcast the
 * receiver runs the traffic check when a network is available, or shows a dialog that closes the
 * activity when none is. upload reads an image from a Uri, posts it Base64-encoded with the shared
 * cookie store, and passes the returned image URL to onUpload. onResume and onPause forward to
 * JPush.
 */
package com.melledex.mimaijinfu.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.camera.RequestUrl;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.remeber.secret.ActivityCollector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	private ConnectivityManager mConnectivityManager;// 网络连接相关类
	private NetworkInfo netInfo;// 网络信息类
	private MyAplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the manifest's application class is MyAplication; any other class
		// throws ClassCastException here.
		myApplication = (MyAplication) getApplication();
		// 广播接受网络改变的状态
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This must stay paired with unregisterReceiver in onDestroy; a subclass that overrides
		// onDestroy without calling super leaks the receiver.
		registerReceiver(myNetReceiver, mFilter);
		ActivityCollector.addActicity(this);
		// Views are found first so that getData and setListener can use them.
		findViews(savedInstanceState);
		getData();
		setListener();
	}

	protected abstract void findViews(Bundle savedInstanceState);

	protected abstract void getData();

	protected abstract void setListener();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myNetReceiver);
		ActivityCollector.removeActivity(this);
	}

	// 接受网络改变状态
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				// A null active network means there is no connection at all, which shows the
				// dialog.
				if (netInfo != null && netInfo.isAvailable()) {

					checkNetSpeed();
					// 获取网络连接类型
	                int netType;
					netType = netInfo.getType();
				} else {// 如果没有连接到网络则显示网络不给力框
					getDilog();
				}
			}
		}
	};

	/**
	 * Both buttons dismiss the dialog and finish the activity; confirm first runs
	 * checkNetworkInfo, which may open the system settings.
	 */
	private void getDilog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("网络不给力，请确认您的网络连接");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				checkNetworkInfo();
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * @Description:检查手机网络连接
	 */
	private void checkNetworkInfo() {
		// Returns early when mobile or Wi-Fi is connected or connecting, and otherwise opens the
		// wireless settings screen; a device with no mobile network gets null here, which is
		// mapped to UNKNOWN.
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return;
		}
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return;
		}
		startActivity(new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS));// 进入手机中的无线网络设置界面
	}

	// 上传所选图片 (base64), 返回的 mapData.img_url 交给 onUpload
	protected void upload(Uri uri) {
		// The whole image is read into memory in 4 KB chunks, then encoded with NO_WRAP so the
		// parameter value has no line breaks.
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			HttpUtils httpUtils = new HttpUtils();
			// Sends the login cookies kept in MyAplication so the server sees the user's session.
			httpUtils.configCookieStore(MyAplication.cookieStore);
			httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrl.upload, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						String code = jsonObject.getString("code");
						// A code of "0" passes mapData.img_url to onUpload, "-10000" opens
						// ZhuDengActivity, and any other code shows the server's msg; JSON errors
						// are only printed.
						if (TextUtils.equals(code, "0")) {
							onUpload(JSONDemo.getMyJsonMapData(arg0.result).getString("img_url"));
						} else if (TextUtils.equals(code, "-10000")) {
							startActivity(new Intent(BaseActivity.this, ZhuDengActivity.class));
						} else {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 图片上传成功: imgUrl 为图片地址
	protected void onUpload(String imgUrl) {
	}

	// 以下为极光推送的注册包
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause, as JPush expects one call per resume and
		// per pause.
		JPushInterface.onResume(getApplicationContext());
		TextUtils.isEmpty(MyAplication.deviceId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	/**
	 * Speed-check state is kept per activity instance and changes only when checkNetSpeed runs.
	 */
	private boolean isNetBad = false;
	boolean isFirst = true;
	private long rxtxTotal = 0;
	private int time;
	private double rxtxSpeed = 1;

	// 连续5次流量低于20KB时视为网速差并弹框
	public void checkNetSpeed() {
		isNetBad = false;
		long rxtxLast;
		long tempSum = TrafficStats.getTotalRxBytes()
				+ TrafficStats.getTotalTxBytes();
		// The first call uses the current total as the baseline, so its delta is 0.
		if (isFirst) {
			rxtxTotal = tempSum;
			isFirst = false;
		}
		// Bytes received and sent since the previous call; calls come from connectivity
		// broadcasts, not a timer.
		rxtxLast = tempSum - rxtxTotal;
		// Computed in long arithmetic and then widened, so the value equals rxtxLast; for example,
		// 10240 bytes gives 10240, and 10240 / 1024 = 10 KB, which is under 20.
		double tempSpeed = 1000 * rxtxLast / 1000;
		rxtxTotal = tempSum;
		// The counter grows only when both this sample and the previous one are under 20 KB;
		// rxtxSpeed starts at 1, so the first sample counts, and five low samples in a row reach
		// 5.
		if ((tempSpeed / 1024 < 20) && (rxtxSpeed / 1024 < 20)) {
			time++;
		} else {
			time = 0;
		}
		rxtxSpeed = tempSpeed;
		if (time == 5) {
			isNetBad = true;
			getDilog();
			Log.i("NetworkSpeedService", "网速差 " + isNetBad);
			// The reset means another dialog needs five more low samples in a row.
			time = 0;
		}
	}

}
