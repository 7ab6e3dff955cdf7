/*
 * Edits the user's signature and photo. getData fills the EditText from the "slogn" extra and
 * keeps the "photo" extra. Tapping the photo opens the system image picker, and the picked item
 * goes to upload. onUpload replaces the photo string and the shown image. The save button posts
 * slogon and photo together. The photo field carries the value from loading, through any upload,
 * to the save request.
 */
package com.melledex.mimaijinfu.activity;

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
 * 编辑个人资料：个性签名(extra "slogn")和头像(extra "photo")，头像从系统相册选择并上传
 */
public class AlterMineMessageActivity extends BaseActivity implements View.OnClickListener {
	private EditText slogon;
	private SimpleDraweeView icon;
	private String photo;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alter_mine_message);
		slogon = (EditText) findViewById(R.id.alter_mine_slogon);
		icon = (SimpleDraweeView) findViewById(R.id.alter_mine_photo);
		icon.setOnClickListener(this);
		findViewById(R.id.alter_mine_bt).setOnClickListener(this);
	}

	@Override
	protected void getData() {
		slogon.setText(getIntent().getStringExtra("slogn"));
		// MineMyActivity 只在有头像时传 "photo"
		photo = getIntent().getStringExtra("photo");
		// A missing extra becomes an empty string, so getSave always sends a non-null photo
		// parameter. Only a present value is loaded into the icon.
		if (photo == null) {
			photo = "";
		} else {
			icon.setImageURI(Uri.parse(photo));
		}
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
		case R.id.alter_mine_photo:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 101);
			break;
		case R.id.alter_mine_bt:
			getSave();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 is started here, so the request code is not checked. A cancelled pick,
		// or any result other than RESULT_OK, keeps the current photo.
		if (resultCode == RESULT_OK) {
			upload(data.getData());
		}
	}

	@Override
	protected void onUpload(String imgUrl) {
		// The string handed to this override becomes the photo value that the next save sends.
		photo = imgUrl;
		icon.setImageURI(Uri.parse(imgUrl));
	}

	private void getSave() {
		HttpUtils httpUtils = new HttpUtils();
		// Uses the app-wide cookie store, so this request carries the same cookies as the app's
		// other requests.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("slogon", slogon.getText().toString());
		params.addBodyParameter("photo", photo);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/update_personal", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				// Code "0" shows a toast and closes the screen. "-10000" opens ZhuDengActivity.
				// Any other code shows the server's msg. A reply that is not JSON, or has no code,
				// only prints a stack trace and leaves the screen open.
				try {
					JSONObject jsonObject = new JSONObject(res.result);
					String code = jsonObject.getString("code");
					if (TextUtils.equals(code, "0")) {
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (TextUtils.equals(code, "-10000")) {
						// The login screen is started without finishing this one, so returning
						// from it shows the edit screen again.
						startActivity(new Intent(AlterMineMessageActivity.this, ZhuDengActivity.class));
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
