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
 * 修改驾驶证：姓名、驾驶证号和驾驶证照片，提交后回到我的认证信息
 */
public class CarIdRealActivity extends BaseActivity implements View.OnClickListener {
	private EditText[] edits = new EditText[2];
	private String[] keys = {"name", "driver_number"};
	private String[] hints = {"请输入姓名", "请输入驾驶证号"};
	private SimpleDraweeView picture;
	private String driver_photo;
	private LinearLayout layout;
	private ImageView img;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_id_real);
		edits[0] = (EditText) findViewById(R.id.car_id_real_name);
		edits[1] = (EditText) findViewById(R.id.car_id_real_number);
		picture = (SimpleDraweeView) findViewById(R.id.car_id_real_picture);
		layout = (LinearLayout) findViewById(R.id.car_id_real_layout);
		img = (ImageView) findViewById(R.id.car_id_real_image);
		picture.setOnClickListener(this);
		findViewById(R.id.car_id_real_bt).setOnClickListener(this);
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
		case R.id.car_id_real_picture:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 101);
			break;
		case R.id.car_id_real_bt:
			for (int i = 0; i < edits.length; i++) {
				if (TextUtils.isEmpty(edits[i].getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), hints[i], Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (TextUtils.isEmpty(driver_photo)) {
				Toast.makeText(getApplicationContext(), "请选择驾驶证照片", Toast.LENGTH_SHORT).show();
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
			driver_photo = data.getData().toString();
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
		params.addBodyParameter("driver_photo", driver_photo);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/rest/app/service/user/real_car_id", params, new RequestCallBack<String>() {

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
						startActivity(new Intent(CarIdRealActivity.this, DriverRealCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						finish();
					} else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(CarIdRealActivity.this, ZhuDengActivity.class));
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
