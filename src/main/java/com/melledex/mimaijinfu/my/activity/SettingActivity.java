/*
 * Settings screen: the version text, three rows and an exit button share one onClick switch that
 * checks the server version, places a phone call, opens RoleActivity with a "change" extra, or
 * logs out. getGengXin posts op_type 2 and compares the returned version with the local version
 * name, choosing one of two APPName dialogs by status. getExit posts a logout with the shared
 * cookie store; on success it resets MyAplication.id and cookieStore and finishes activities
 * through ActivityCollector.
 */
package com.melledex.mimaijinfu.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.APPName;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.melledex.remeber.secret.ActivityCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View statusBarview;
	private TextView visionCode;
	/**
	 * url, message, status and version are written only by the getGengXin callback, from mapData.
	 */
	private String url;
	/**
	 * Set in findViews; the getGengXin callback compares against it, so findViews must have run
	 * first.
	 */
	private String versionName; // 版本名称
	private String message; // 更新信息
	private String status; // 更新状态
	private String version; // 更新版本
	private Button bt_exit;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting);
		bt_exit = (Button) findViewById(R.id.exit);
		bt_exit.setOnClickListener(this);

		LinearLayout layout02 = (LinearLayout) findViewById(R.id.Settings_02);
		LinearLayout layout03 = (LinearLayout) findViewById(R.id.Settings_03);
		LinearLayout layout04 = (LinearLayout) findViewById(R.id.Settings_04);

		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout04.setOnClickListener(this);

		visionCode = (TextView) findViewById(R.id.visionCode);
		versionName = APPName.getVersionName(getApplicationContext());
		visionCode.setText(versionName);
		statusBarview = findViewById(R.id.status_ssssssetting);
		// On API 19 and above the status bar is made translucent and the placeholder view is
		// shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}

	public void back(View v) {
		BackUtils.backState(v);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Settings_02:
			getGengXin();
			break;

		case R.id.Settings_03:
			String phone = "010-12345678";
			Intent callIntent = new Intent();
			// android.intent.action.CALL places the call directly instead of opening the dialer,
			// which on Android needs the CALL_PHONE permission.
			callIntent.setAction("android.intent.action.CALL"); // 设置动作
			callIntent.setData(Uri.parse("tel:" + phone)); // 设置数据
			startActivity(callIntent);
			break;

		case R.id.Settings_04:
			Intent intent = new Intent(SettingActivity.this, RoleActivity.class);
			// RoleActivity receives "change" = "c"; what it does with that is decided there.
			intent.putExtra("change", "c");
			startActivity(intent);
			break;

		case R.id.exit:
			/** 退出 **/
			getExit();
			break;
		}
	}

	private void getGenxin() {
	}

	public void getGengXin() {
		// Sent without the shared cookie store, unlike the logout request.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("op_type", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://service.example/rest/app/free/getVersion", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				try {
					// A missing key throws JSONException, which is only printed, so neither a
					// dialog nor a toast appears.
					JSONObject josnObject = new JSONObject(responseInfo.result);
					josnObject.getString("code");
					JSONObject object = josnObject.getJSONObject("mapData");
					message = object.getString("message");
					status = object.getString("status");
					url = object.getString("url");
					version = object.getString("version");

					// Any mismatch counts as an update, whichever version is newer: local "1.2"
					// against server "1.1" still enters this branch. Status "3" opens
					// getDilogQiang, "2" opens getDilogSui, and any other status shows nothing.
					if (!versionName.equals(version)) {
						// 更新版本
						if(status.equals("3")){
							APPName.getDilogQiang(getApplicationContext(), message, url);
						}else if(status.equals("2")){
							APPName.getDilogSui(getApplicationContext(), message, url);
						}
					} else {
						Toast.makeText(getApplicationContext(), "已是最新版本" + versionName, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 退出登陆
	 * 
	 */
	public void getExit() {

		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getApplicationContext());

		HttpUtils httpUtils = new HttpUtils();
		// The shared cookie store tells the server which session to end.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://service.example/rest/app/free/logout", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					// On "0" the id becomes "0" and the cookie store is cleared, so later requests
					// that pass MyAplication.cookieStore pass null; the collected activities are
					// then finished.
					if (code.equals("0")) {
						// 表示退出
						MyAplication.id = "0";
						MyAplication.cookieStore = null;
						// 销毁
						ActivityCollector.finishActivity();
						ActivityCollector.finishFragmentActivity();
					}else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(getApplicationContext(), ZhuDengActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
