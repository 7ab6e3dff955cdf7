/*
 * Drives a credential form: tapping the picture opens the system content picker and hands the
 * picked URI to upload, and the submit button posts the trimmed text fields plus the photo URL
 * using the shared cookie store. Layout, view ids, parameter keys, photo key, hint and URL sit in
 * protected fields a subclass replaces, so one click, upload and commit path serves both forms.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.BackUtils;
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
 * 修改驾驶证：姓名、驾驶证号和照片，提交后重新打开我的认证信息；CarRealActivity 换成行驶证的字段
 */
public class CarIdRealActivity extends BaseActivity implements View.OnClickListener {
	protected int layoutId = R.layout.activity_car_id_real, pictureId = R.id.car_id_real_picture, btId = R.id.car_id_real_bt;
	/**
	 * ids and keys are parallel: keys[i] names the parameter for the EditText with ids[i], so both
	 * must have the same length. A subclass instance initializer runs after these initializers
	 * during construction, so its values are in place before any lifecycle method runs.
	 */
	protected int[] ids = { R.id.car_id_real_name, R.id.car_id_real_number };
	protected String[] keys = { "name", "driver_number" };
	protected String photoKey = "driver_photo", photoHint = "请选择驾驶证照片", url = "https://api.example/rest/app/service/user/real_car_id";
	private SimpleDraweeView picture;
	/**
	 * photo stays null until onUpload stores a URL; submission is refused while it is empty.
	 */
	private String photo;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(layoutId);
		picture = (SimpleDraweeView) findViewById(pictureId);
		picture.setOnClickListener(this);
		findViewById(btId).setOnClickListener(this);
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
		if (v == picture) {
			// The result comes back through onActivityResult, which acts on any RESULT_OK
			// regardless of request code.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 101);
			return;
		}
		RequestParams params = new RequestParams();
		// Fields are checked in array order and the first empty one stops submission with its
		// hint; values are trimmed, so a field of only spaces counts as empty.
		for (int i = 0; i < ids.length; i++) {
			EditText edit = (EditText) findViewById(ids[i]);
			if (TextUtils.isEmpty(edit.getText().toString().trim())) {
				showToast(edit.getHint()); // 如"请输入姓名"
				return;
			}
			params.addBodyParameter(keys[i], edit.getText().toString().trim());
		}
		if (TextUtils.isEmpty(photo)) {
			showToast(photoHint);
			return;
		}
		params.addBodyParameter(photoKey, photo);
		getCommit(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			upload(data.getData());
		}
	}

	@Override
	protected void onUpload(String imgUrl) {
		photo = imgUrl;
		picture.setImageURI(Uri.parse(imgUrl));
	}

	private void getCommit(RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				showToast("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString throws JSONException when code is missing, which lands in the
					// catch and only prints the trace, with no toast.
					String code = jsonObject.getString("code");
					if (TextUtils.equals(code, "0")) {
						showToast("提交成功，等待审核");
						// 重新打开我的认证信息以显示新资料
						startActivity(new Intent(CarIdRealActivity.this, DriverRealCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						finish();
					} else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(CarIdRealActivity.this, ZhuDengActivity.class));
					} else {
						showToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showToast(CharSequence msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
