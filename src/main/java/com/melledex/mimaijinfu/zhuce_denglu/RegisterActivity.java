/*
 * Resets the login password of an existing account by phone. The user requests an SMS code, then
 * enters it with a new password typed twice. getMessage posts to sendCode with validtype "2" and,
 * on a "0" reply, starts TimeCount to lock the code button for one minute. getResetPassword posts
 * the phone, code, new password and the ROLE extra to findloginpwd. On a "0" reply the activity
 * finishes; on any other code the server message is shown and the form stays open.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.DecideUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText editPhone, editCode, editTextSecretEnd, ediFirst;
	private Button bt_message;
	private String role;
	private TimeCount time;
	private LinearLayout layout;
	private ImageView image;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.mimai_activity_register);
		// Taken from the "ROLE" Intent extra, or null when that extra is absent. It is sent as
		// acc_type in both requests.
		role = getIntent().getStringExtra("ROLE");
		time = new TimeCount(60000, 1000);
		View statusBarview = findViewById(R.id.register_bar);
		// The status_register bar placeholder is made visible only when the translucent status
		// flag can be applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏

			statusBarview.setVisibility(View.VISIBLE);

		}
		layout = (LinearLayout) findViewById(R.id.register_layout);
		image = (ImageView) findViewById(R.id.register_image);
		editPhone = (EditText) findViewById(R.id.edit_zhao_phone);
		editCode = (EditText) findViewById(R.id.edit_zhao_code);
		bt_message = (Button) findViewById(R.id.user_code_messade);
		ediFirst = (EditText) findViewById(R.id.register_Secret_First);
		editTextSecretEnd = (EditText) findViewById(R.id.register_Secret_End);
		bt_message.setOnClickListener(this);
		Button bt_sure = (Button) findViewById(R.id.bt_zhao_sure);
		bt_sure.setOnClickListener(this);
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

	/**
	 * Handles two buttons: user_code_messade requests a code, and bt_zhao_sure submits the reset.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_code_messade:
			getMessage();
			break;
		case R.id.bt_zhao_sure:
			// The checks run in order and stop at the first failure. Unlike LoginActivity, no
			// agreement checkbox is required here.
			if (DecideUtils.getPhone(getApplicationContext(), editPhone
					.getText().toString())
					&& DecideUtils.getPhoneCode(getApplicationContext(),
							editCode.getText().toString())
					&& DecideUtils.getEquals(getApplicationContext(),
							ediFirst.getText().toString(), editTextSecretEnd
							.getText().toString())) {
				getResetPassword();
			}

			break;

		}
	}

	/**
	 * Posts the reset request. The reply decides whether the screen closes or stays open for
	 * another try.
	 */
	private void getResetPassword() {
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(image, this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams r = new RequestParams();
		r.addBodyParameter("phone", editPhone.getText().toString());
		r.addBodyParameter("phonecode", editCode.getText().toString());
		// Only the confirm field is sent as newpass. The getEquals check before the call is what
		// ties it to the first field.
		r.addBodyParameter("newpass", editTextSecretEnd.getText().toString());
		r.addBodyParameter("acc_type", role);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/free/findloginpwd", r,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProessDilogs.closeAnimation(image, layout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject object = JSONDemo.getDenglu(info.result);
						try {
							// TextUtils.equals also accepts a null code without throwing, whereas
							// getString throws when the key is absent.
							if (TextUtils.equals(object.getString("code"), "0")) {
								ProessDilogs.closeAnimation(image, layout);
							} else {
								ProessDilogs.closeAnimation(image, layout);
								Toast.makeText(getApplicationContext(), object.getString("msg"),
										Toast.LENGTH_SHORT).show();
								// Returning here keeps the activity open after a rejected reset,
								// so the user can correct the code or password and submit again.
								return;
							}
							// Reached only for code "0". The screen closes silently, without a
							// toast.
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Requests an SMS code for the reset. Unlike LoginActivity, it shows the overlay without
	 * starting the ProessDilogs animation, but every callback path that reaches it still closes
	 * it.
	 */
	public void getMessage() {
		layout.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", editPhone.getText().toString());
		requestParams.addBodyParameter("acc_type", role);
		// This screen sends "2" here, while the registration screen sends "1".
		requestParams.addBodyParameter("validtype", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/free/sendCode",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProessDilogs.closeAnimation(image, layout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject object = JSONDemo.getDenglu(info.result);
						try {
							// getString is used directly, so a missing "code" key goes to the
							// catch without showing a toast.
							if (object.getString("code").equals("0")) {
								time.start();
								ProessDilogs.closeAnimation(image, layout);
							} else {
								ProessDilogs.closeAnimation(image, layout);

							}
							String msgString = object.getString("msg");
							Toast.makeText(getApplicationContext(), msgString,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Same countdown as in LoginActivity. The button is unclickable while ticking, and the label
	 * shows whole seconds, for example 9800 ms left shows "9秒".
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
			bt_message.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
