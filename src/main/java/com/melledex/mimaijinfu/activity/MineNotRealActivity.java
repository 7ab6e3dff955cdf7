/*
 * Submits a real-name verification. onClick checks that the name and ID number are non-empty, then
 * getdatas posts idcard, name and the current role as acc_type with the shared cookie store. Code
 * "0" closes the screen and sets MyAplication.is_identify_bind to "1", which MineMyActivity reads
 * when it binds its views. Code "-10000" opens ZhuDengActivity, and any other code shows the
 * server's msg.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanMine;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

//未实名认证
public class MineNotRealActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Name and ID number inputs, read as raw text when the submit button is tapped.
	 */
	private EditText name,idcode;
	private Button commit;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_safe);
		View statusBarview = findViewById(R.id.order_detals_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		BeanMine bean = new BeanMine();
		
		name = (EditText) findViewById(R.id.safe_name);
		idcode = (EditText) findViewById(R.id.safe_idcode);
		commit = (Button) findViewById(R.id.safe_bt_commit);
		commit.setOnClickListener(this);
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
		case R.id.safe_bt_commit:
			
			// The name is checked first, so with both fields empty only the name prompt shows;
			// isEmpty does not trim, so whitespace-only input passes.
			if(!TextUtils.isEmpty(name.getText().toString())){
				if(!TextUtils.isEmpty(idcode.getText().toString())){
					getdatas();
				}else{
					Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}

	private void getdatas() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams param = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		
		param.addBodyParameter("idcard", idcode.getText().toString());
		param.addBodyParameter("name", name.getText().toString());
		// acc_type is MyAplication.ROLE, the same role value the profile screen uses for its label
		// and icon.
		param.addBodyParameter("acc_type", MyAplication.ROLE);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/real_name", param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure only shows a toast; the inputs stay filled so the user can submit again.
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				
				try {
					
					JSONObject jsonObject = new JSONObject(res.result);
					String code = jsonObject.getString("code");
					// msg is read before code is tested, so a reply without "msg" throws here even
					// when code is "0", and the flag is then never set.
					String msg = jsonObject.getString("msg");
					if(TextUtils.equals(code, "0")){
						// finish() only schedules the close; the flag update and toast below still
						// run in this callback.
						finish();
						MyAplication.is_identify_bind = "1";
						Toast.makeText(getApplicationContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
						
					}else if(TextUtils.equals(code, "-10000")){
						startActivity(new Intent(MineNotRealActivity.this, ZhuDengActivity.class));
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
