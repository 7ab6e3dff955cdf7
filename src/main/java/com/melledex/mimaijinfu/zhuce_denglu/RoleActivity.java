/*
 * Lets the user pick one of three roles, kept in MyAplication.ROLE as "1", "2" or "3". The
 * "change" Intent extra decides what a pick does. With "c", picking a different role calls
 * getChange, which asks the server to switch account type using the cookie store saved at
 * registration and then opens ZhuDengActivity. With any other value, including a missing extra,
 * the role is set locally and MainMiMaiTongActivity opens. The back key must be pressed twice
 * within 2 seconds, after which the whole process exits.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView btView;
	@SuppressLint("InlinedApi")
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.mimai_activity_role);
		// May be null when the extra is missing. TextUtils.equals handles null, so that case
		// follows the same path as "b".
		flag = getIntent().getStringExtra("change");
		btView = (ImageView) findViewById(R.id.role_bt);
		// The role_bt close button is only active in switch mode "c". In every other mode it is
		// hidden, so it cannot be clicked.
		if (TextUtils.equals(flag, "c")) {
			btView.setOnClickListener(this);
		}else {
			btView.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		} 
		LinearLayout txtFarmer = (LinearLayout) findViewById(R.id.role_farmer);
		LinearLayout txtBroker = (LinearLayout) findViewById(R.id.role_broker);
		LinearLayout txtDriver = (LinearLayout) findViewById(R.id.role_driver);
		txtFarmer.setOnClickListener(this);
		txtBroker.setOnClickListener(this);
		txtDriver.setOnClickListener(this);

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
		case R.id.role_farmer:
			// In switch mode, picking the current role only shows a toast. A different role goes
			// to the server, and ROLE changes only after the server replies "0".
			if (TextUtils.equals(flag, "c")) {
				if (TextUtils.equals(MyAplication.ROLE, "1")) {
					Toast.makeText(getApplicationContext(), "您已经是粮农了",
							Toast.LENGTH_SHORT).show();
				} else {
					getChange("1");
				}
			} else if (TextUtils.equals(flag, "b")) {
				Intent intentFarmer = new Intent();
				MyAplication.ROLE="1";
				intentFarmer.setClass(RoleActivity.this,
						MainMiMaiTongActivity.class);
				startActivity(intentFarmer);
				finish();
			}else {
				Intent intentFarmer = new Intent();
				MyAplication.ROLE="1";
				intentFarmer.setClass(RoleActivity.this,
						MainMiMaiTongActivity.class);
				startActivity(intentFarmer);
				finish();
			}


			break;
		case R.id.role_broker:
			if (TextUtils.equals(flag, "c")) {
				if (TextUtils.equals(MyAplication.ROLE, "2")) {
					Toast.makeText(getApplicationContext(), "您已经是经纪人了",
							Toast.LENGTH_SHORT).show();
				} else {
					getChange("2");
				}
			} else if (TextUtils.equals(flag, "b")) {
				Intent intentBroker = new Intent();
				MyAplication.ROLE="2";
				intentBroker.setClass(RoleActivity.this,
						MainMiMaiTongActivity.class);
				startActivity(intentBroker);
				finish();
			}else {
				Intent intentBroker = new Intent();
				MyAplication.ROLE="2";
				intentBroker.setClass(RoleActivity.this,
						MainMiMaiTongActivity.class);
				startActivity(intentBroker);
				finish();
			}
			break;
		case R.id.role_driver:
			if (TextUtils.equals(flag, "c")) {
				if (TextUtils.equals(MyAplication.ROLE, "3")) {
					Toast.makeText(getApplicationContext(), "您已经是司机了",
							Toast.LENGTH_SHORT).show();
				} else {
					getChange("3");
				}
			} else if (TextUtils.equals(flag, "b")) {
				Intent intentDriverb = new Intent();
				MyAplication.ROLE="3";
				intentDriverb.setClass(RoleActivity.this, MainMiMaiTongActivity.class);
				startActivity(intentDriverb);
				finish();
			}else {
				Intent intentDriver = new Intent();
				MyAplication.ROLE="3";
				intentDriver.setClass(RoleActivity.this, MainMiMaiTongActivity.class);
				startActivity(intentDriver);
				finish();
			}

			break;
		case R.id.role_bt:
			finish();
			break;
		}
	}

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			// For example, presses at t=10000 and t=11500 are 1500 ms apart, which is not above
			// 2000, so the second press exits. A second press after 2500 ms just shows the hint
			// again and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();

				exitTime = System.currentTimeMillis();

			} else {
				finish();
				System.exit(0);
			}
			// Consuming the back key here means the default back handling never runs for this
			// screen.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	private String flag;

	/**
	 * Switches the server-side account type for the logged-in session. It reuses
	 * MyAplication.cookieStore, so it depends on a session having been stored earlier, as
	 * LoginActivity does after registering.
	 */
	public void getChange(final String role) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("acc_type", role);
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						"https://api.example/rest/app/service/user/switch_acount",
						requestParams, new RequestCallBack<String>() {
							// Failures are ignored: no toast is shown, no screen is opened, and
							// ROLE is unchanged.
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								try {
									JSONObject objec = new JSONObject(
											info.result);
									// ZhuDengActivity opens whether or not the switch succeeds.
									// Only a "0" reply updates MyAplication.ROLE to the requested
									// role.
									if (TextUtils.equals(
											objec.getString("code"), "0")) {
										Intent intent = new Intent(
												RoleActivity.this,
												ZhuDengActivity.class);
										startActivity(intent);
										MyAplication.ROLE = role;
									} else {
										startActivity(new Intent(
												RoleActivity.this,
												ZhuDengActivity.class));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

}
