package com.melledex.mimaijinfu.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改行驶证：所有人、车牌号、品牌型号、注册日期和行驶证照片，提交后回到我的认证信息
 */
public class CarRealActivity extends BaseActivity implements View.OnClickListener {
	private EditText[] edits = new EditText[4];
	private String[] keys = {"car_name", "car_number", "car_band", "car_reg_time"};
	private String[] hints = {"请输入所有人", "请输入车牌号", "请输入品牌型号", "请输入注册日期"};
	private SimpleDraweeView picture;
	private String lice_photo;
	private LinearLayout layout;
	private ImageView img;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_real);
		edits[0] = (EditText) findViewById(R.id.car_real_name);
		edits[1] = (EditText) findViewById(R.id.car_real_number);
		edits[2] = (EditText) findViewById(R.id.car_real_brand);
		edits[3] = (EditText) findViewById(R.id.car_real_time);
		picture = (SimpleDraweeView) findViewById(R.id.car_real_picture);
		layout = (LinearLayout) findViewById(R.id.car_real_layout);
		img = (ImageView) findViewById(R.id.car_real_image);
		picture.setOnClickListener(this);
		findViewById(R.id.car_real_bt).setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_real_picture:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 101);
			break;
		case R.id.car_real_bt:
			for (int i = 0; i < edits.length; i++) {
				if (TextUtils.isEmpty(edits[i].getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), hints[i], Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (TextUtils.isEmpty(lice_photo)) {
				Toast.makeText(getApplicationContext(), "请选择行驶证照片", Toast.LENGTH_SHORT).show();
				return;
			}
			getCommit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			lice_photo = data.getData().toString();
			picture.setImageURI(data.getData());
		}
	}

	private void getCommit() {
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(img, this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		for (int i = 0; i < edits.length; i++) {
			params.addBodyParameter(keys[i], edits[i].getText().toString().trim());
		}
		params.addBodyParameter("lice_photo", lice_photo);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/rest/app/service/user/real_car", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				ProessDilogs.closeAnimation(img, layout);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProessDilogs.closeAnimation(img, layout);
				try {
					JSONObject jsonObject = JSONDemo.getDenglu(responseInfo.result);
					String code = jsonObject.getString("code");
					if (TextUtils.equals(code, "0")) {
						Toast.makeText(getApplicationContext(), "提交成功，等待审核", Toast.LENGTH_SHORT).show();
						// 重新打开我的认证信息以显示新资料
						startActivity(new Intent(CarRealActivity.this, DriverRealCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						finish();
					} else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(CarRealActivity.this, ZhuDengActivity.class));
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
