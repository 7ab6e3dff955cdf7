/*
 * Displays the user's real-name verification record. findViews inflates the layout and looks up
 * the name and ID-number views. getData posts with no body to the init_real_name endpoint and,
 * when the code is "0", fills both views from the response's mapData object.
 */
package com.melledex.mimaijinfu.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class MineFeiDriverRealActivity extends BaseActivity {

	/**
	 * These views are set only by the success callback of getData; otherwise they keep their
	 * layout values.
	 */
	private TextView fei_driver_safe_name;
	private TextView fei_driver_safe_idcode;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fei_driver_real);

		fei_driver_safe_name = (TextView) findViewById(R.id.fei_driver_safe_name);
		fei_driver_safe_idcode = (TextView) findViewById(R.id.fei_driver_safe_idcode);

		View statusBarview = findViewById(R.id.order_detals_fei_real_bar);
		// On KitKat and later the status bar is translucent, and the placeholder view is shown in
		// its place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void getData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		String url = "https://service.example/rest/app/service/user/init_real_name";
		// No parameters are sent; the request relies on the session held in the shared cookie
		// store.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj = new JSONObject(arg0.result);
					String code = obj.getString("code");
					// Both keys are read before either view is set, so if either key is missing
					// the JSONException skips both setText calls. Any code other than "0" also
					// leaves both views unchanged.
					if (TextUtils.equals(code, "0")) {
						JSONObject mapData = obj.getJSONObject("mapData");
						String identid = mapData.getString("identid");
						String rel_name = mapData.getString("rel_name");
						fei_driver_safe_name.setText(rel_name);
						fei_driver_safe_idcode.setText(identid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}

	public void back(View v){
		BackUtils.backState(v);
	}
}
