/*
 * Registers a new account by phone number. The user requests an SMS code, types a password twice,
 * ticks the agreement checkbox and submits. getMessage posts to sendCode and, on success, starts
 * TimeCount, which locks the code button for one minute. getRegister posts the form together with
 * the device id and location held in MyAplication statics. On success it stores the returned ids
 * and the session cookie store back into MyAplication, saves the account and password in default
 * SharedPreferences, and opens MainMiMaiTongActivity with the same ROLE.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.DecideUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Form inputs in screen order: phone, SMS code, password, password again, and the optional
	 * invite code.
	 */
	private EditText editUser, phoneCode, editSecretFrist, editTextSecretEnd,
			Login_invite_ren;
	private SharedPreferences.Editor editor;
	private Button bt_message;
	/**
	 * Copied from the starting Intent's "ROLE" extra. It is null when that extra is absent. It is
	 * sent as acc_type in both requests and passed on to the main screen.
	 */
	private String roleString;
	private TimeCount time;
	private CheckBox checkBox;
	private boolean checked = false;
	private SharedPreferences pref;
	/**
	 * layout and img together act as a loading overlay. Each request shows it first, and its
	 * callbacks hide it through ProessDilogs.closeAnimation.
	 */
	private LinearLayout layout;
	private ImageView img;
	private TextView agreement_login;

	@Override
	@SuppressLint("InlinedApi")
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.mimai_activity_login);
		roleString = getIntent().getStringExtra("ROLE");
		// 注册协议
		agreement_login = (TextView) findViewById(R.id.agreement_login);
		agreement_login.setOnClickListener(this);
		Login_invite_ren = (EditText) findViewById(R.id.Login_invite_ren);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// A 60000 ms run with 1000 ms ticks updates the code button label about once per second
		// for one minute.
		time = new TimeCount(60000, 1000);
		layout = (LinearLayout) findViewById(R.id.login_layout);
		img = (ImageView) findViewById(R.id.login_image);
		View statusBarview = findViewById(R.id.status_login);
		// The translucent status bar flag is only set from KitKat on. Only then is the
		// status_login view made visible, so on older versions it keeps the visibility set in the
		// layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
			statusBarview.setVisibility(View.VISIBLE);
		}
		bt_message = (Button) findViewById(R.id.phone_code_message);
		bt_message.setOnClickListener(this);
		editUser = (EditText) findViewById(R.id.Login_ZhuCe);
		phoneCode = (EditText) findViewById(R.id.login_phone_code);
		editSecretFrist = (EditText) findViewById(R.id.Login_Secret_First);
		editTextSecretEnd = (EditText) findViewById(R.id.Login_Secret_End);
		Button btLogin = (Button) findViewById(R.id.login_bt_Success);
		checkBox = (CheckBox) findViewById(R.id.login_checkBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checked = isChecked;
			}
		});
		btLogin.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {
	}

	public void back(View v) {
		BackUtils.backState(v);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.phone_code_message:
			getMessage();
			break;
		case R.id.agreement_login:
			Intent intentAgress = new Intent(this, WebViewBannerActivity.class);
			intentAgress.putExtra("title", "注册协议");
			intentAgress.putExtra("webUrl",
					"https://api.example/rest/app/free/register_xieyi");
			startActivity(intentAgress);
			break;
		case R.id.login_bt_Success:
			// && stops at the first false value, so each DecideUtils check runs only if the
			// earlier ones passed. The agreement checkbox is read last, and the request is sent
			// only when all four hold.
			if (DecideUtils.getPhone(getApplicationContext(), editUser
					.getText().toString())
					&& DecideUtils.getPhoneCode(getApplicationContext(),
							phoneCode.getText().toString())
					&& DecideUtils.getEquals(getApplicationContext(),
							editSecretFrist.getText().toString(), editTextSecretEnd
							.getText().toString()) && checkBox.isChecked()) {
				getRegister();
			}

			break;
		}

	}

	/**
	 * Sends the registration form. The result is handled asynchronously in the RequestCallBack,
	 * which either moves on to the main screen or shows the server message.
	 */
	private void getRegister() {
		// This instance is captured by the callback. Its client is read back after success so that
		// the cookies from this exact request can be kept for later calls.
		HttpUtils httpUtils = new HttpUtils();
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(img, this);
		RequestParams rp = new RequestParams();
		String longString = QntUtils.getdoubleToString(MyAplication.longitude);
		String latiString = QntUtils.getdoubleToString(MyAplication.latitude);
		rp.addBodyParameter("phone", editUser.getText().toString());
		rp.addBodyParameter("phonecode", phoneCode.getText().toString());
		rp.addBodyParameter("password", editSecretFrist.getText().toString());
		rp.addBodyParameter("comfirmpassword", editTextSecretEnd.getText()
				.toString());
		rp.addBodyParameter("acc_type", roleString);
		rp.addBodyParameter("token", MyAplication.deviceId);
		// Longitude comes first, then latitude, joined by a single comma. Both are formatted by
		// QntUtils.getdoubleToString.
		rp.addBodyParameter("gps", longString + "," + latiString);
		rp.addBodyParameter("location", MyAplication.addresss);
		rp.addBodyParameter("region", MyAplication.provinces);
		rp.addBodyParameter("platform", "1");
		// Appending "" turns the Editable into a String before trimming. An untouched field
		// therefore sends an empty string, and surrounding spaces are removed.
		rp.addBodyParameter("invite_code", (Login_invite_ren.getText()
				+ "").trim());
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/free/register", rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProessDilogs.closeAnimation(img, layout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject json = new JSONObject(info.result);
							// getString throws JSONException when a key is missing, so a reply
							// without "code" or "msg" goes straight to the catch below.
							String cString = json.getString("code");
							String msgString = json.getString("msg");
							// "0" is the only code treated as a successful registration. Any other
							// code just falls through to the toast below.
							if (cString.equals("0")) {
								JSONObject jsonObject = json
										.getJSONObject("mapData");
								MyAplication.id = jsonObject.getString("id");
								MyAplication.is_identify_bind = jsonObject
										.getString("is_identify_bind");
								MyAplication.id_driver_car = jsonObject
										.getString("id_driver_car");
								ProessDilogs.closeAnimation(img, layout);
								String accout = editUser.getText().toString();
								String passwordString = editTextSecretEnd
										.getText().toString();
								// getHttpClient is cast to DefaultHttpClient to reach
								// getCookieStore. The stored cookie store is what
								// RoleActivity.getChange later configures on its own HttpUtils to
								// send authenticated requests.
								DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
										.getHttpClient();
								MyAplication.cookieStore = httpClient
										.getCookieStore();
								// The saved password is taken from the confirm field. The
								// getEquals check before submitting is what makes it the same text
								// as the first field.
								editor = pref.edit();
								editor.putBoolean("remeber_password", true);
								editor.putString("account", accout);
								editor.putString("password", passwordString);
								editor.commit();
								Intent login = new Intent();
								login.putExtra("ROLE", roleString);
								login.setClass(LoginActivity.this,
										MainMiMaiTongActivity.class);
								startActivity(login);
								finish();

							}
							// This runs after both outcomes. On success the server msg is toasted
							// even though the activity has already called finish.
							ProessDilogs.closeAnimation(img, layout);
							Toast.makeText(getApplicationContext(), msgString,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks the server to send an SMS code to the typed phone number. The countdown starts only
	 * when the reply code is "0".
	 */
	public void getMessage() {
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(img, this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams my = new RequestParams();
		my.addBodyParameter("phone", editUser.getText().toString());
		my.addBodyParameter("acc_type", roleString);
		// This screen sends validtype "1", while RegisterActivity sends "2" to the same endpoint.
		my.addBodyParameter("validtype", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/free/sendCode", my,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProessDilogs.closeAnimation(img, layout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject jObject = JSONDemo.getDenglu(info.result);
						try {
							String codeString = jObject.getString("code");
							if (codeString.equals("0")) {
								ProessDilogs.closeAnimation(img, layout);
								time.start();
							} else {
								ProessDilogs.closeAnimation(img, layout);

							}
							String msgString = jObject.getString("msg");
							Toast.makeText(getApplicationContext(), msgString,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Drives the code button during the resend lock. onTick keeps it unclickable and shows whole
	 * seconds left, and onFinish re-enables it with the retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_message.setText("重新验证");
			bt_message.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_message.setClickable(false);
			// Long division truncates, so for example 42600 ms left shows "42秒".
			bt_message.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
