/*
 * Runs the login screen: findViews builds the form and restores the saved account and password
 * when the remember flag is set, and getData labels the register link by role. Clicks go to role
 * choice, the main screen or registration pages. The login button checks the input before
 * getDengLu posts the credentials, location, device token and role. A server code of "0" fills
 * MyAplication's static user fields and cookie store, saves the credentials in the default
 * SharedPreferences, and opens the main screen. roleString passes the role to each screen launched
 * with an intent.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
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

/**
 * 注册登录界面
 */
public class ZhuDengActivity extends BaseActivity implements OnClickListener {
	private TextView txtForget;
	private TextView txtRegister;
	private Button btDenglu;
	private LinearLayout layoutAnimation;
	private ImageView imgAnimation;
	private EditText editUser;
	private EditText editMima;
	/**
	 * Default SharedPreferences hold "remeber_password", "account" and "password"; only a
	 * successful login writes them.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Read once in findViews; the focus listeners use it to decide whether to clear a field.
	 */
	boolean isRemember;
	/**
	 * Kept as a field because onSuccess needs this same instance's client to take the login
	 * cookies.
	 */
	private HttpUtils httpUtils;
	private ImageButton button;
	private String roleString=MyAplication.ROLE;//注册和登录的身份角色
	@SuppressLint("InlinedApi")
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.mimai_activity_zhudeng);
		
		//文件存储
		pref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to false, so on first launch nothing is prefilled and focusing a field clears
		// it.
		isRemember=pref.getBoolean("remeber_password", false);
		View statusBarview=findViewById(R.id.deng_bar);
		TextView roleView=(TextView)findViewById(R.id.zhudeng_role);
		roleView.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
		        
		    	statusBarview.setVisibility(View.VISIBLE);
		        Window window = getWindow();   
		        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,   
		        		WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    }
		 button = (ImageButton)findViewById(R.id.imageGButton_zhudeng);
		 button.setOnClickListener(this);
		layoutAnimation=(LinearLayout) findViewById(R.id.denglu_layout);
		txtRegister=(TextView) findViewById(R.id.bt_siji_zhuce);
		imgAnimation=(ImageView) findViewById(R.id.denglu_image);
		txtForget=(TextView) findViewById(R.id.t2);
		editUser=(EditText) findViewById(R.id.edit_zhanghu);
		editMima=(EditText) findViewById(R.id.edit_mima);
		
		// When remembered, both fields are filled from the last successful login; empty strings
		// are the fallback if a key is missing.
		if(isRemember){
			String account=pref.getString("account", "");
			String password=pref.getString("password", "");
			editUser.setText(account);
			editMima.setText(password);
		}
		editUser.setClickable(true);
		editMima.setClickable(true);
		editUser.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Without a remembered login, gaining focus wipes whatever text the field held, so
				// each visit starts blank.
				if(hasFocus && !isRemember){
					editUser.setText("");
					}
			}
		});
		
		editMima.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus && !isRemember){
					editMima.setText("");
				}
			}
		});
		btDenglu=(Button) findViewById(R.id.bt_denglu);
		//intent传值
		txtRegister.setText(getIntent().getStringExtra("LOGIN"));
		txtRegister.setOnClickListener(this);
		txtForget.setOnClickListener(this);
		btDenglu.setOnClickListener(this);
		// Reads the shared role again so the value reflects MyAplication.ROLE when the views are
		// built, not only when the field was initialised.
		roleString=MyAplication.ROLE;
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getData() {
		  // Maps role codes to register labels: "1" gives the grain-farmer label, "2" the broker
		  // label and "3" the driver label. Any other value leaves the existing text.
		  if(TextUtils.equals(roleString, "1")){
             txtRegister.setText("注册粮农");
        }else if(TextUtils.equals(roleString, "2")){
             txtRegister.setText("注册经纪人");
        }else if(TextUtils.equals(roleString, "3")){
             txtRegister.setText("注册司机");
        }
		
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.zhudeng_role:
			// Opens role selection with extra change="b" without finishing, so this screen stays
			// on the back stack.
			Intent intent2=new Intent(this, RoleActivity.class);
			intent2.putExtra("change", "b");
			startActivity(intent2);
			break;
		case R.id.imageGButton_zhudeng:
			// Goes to the main screen with the current role and closes this one, without any login
			// request.
			Intent intentButton=new Intent();
			intentButton.putExtra("ROLE", roleString);
			intentButton.setClass(this, MainMiMaiTongActivity.class);
			startActivity(intentButton);
			finish();
			break;
		case R.id.t2:
			Intent intentRegister=new Intent();
			intentRegister.putExtra("ROLE", roleString);
			intentRegister.setClass(this, RegisterActivity.class);
			startActivity(intentRegister);

			break;
		case R.id.bt_denglu:
			  // The request is sent only when DecideUtils.getPhone accepts the account text and
			  // the password field is not empty; otherwise only the empty-password case shows a
			  // message here.
			  if(DecideUtils.getPhone(getApplicationContext(), editUser.getText().toString())){
				  if(!TextUtils.isEmpty(editMima.getText().toString())){
					  getDengLu();
				  }else{
					  Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				  }
			  }
			  break;
		case R.id.bt_siji_zhuce:
			// Role "3" opens TrackLoginActivity and every other role opens LoginActivity; both
			// receive the role as "ROLE".
			if(TextUtils.equals(roleString, "3")){
				Intent intentLogin=new Intent();
				intentLogin.putExtra("ROLE", roleString);
				intentLogin.setClass(this, TrackLoginActivity.class);
				startActivity(intentLogin);
			}else{
			Intent intentLogin=new Intent();
			intentLogin.putExtra("ROLE", roleString);
			intentLogin.setClass(this, LoginActivity.class);
			startActivity(intentLogin);
			
			}
			break;
		}
		
	}
	
	private void getDengLu(){
		// Shows the loading layout and animation first; each callback path that reaches a response
		// code calls closeAnimation.
		layoutAnimation.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(imgAnimation, this);
		
	
	     httpUtils=new HttpUtils();
	     final RequestParams params=new RequestParams();
	     // Phone and password are trimmed before sending, so surrounding spaces typed in the
	     // fields are dropped.
	     params.addBodyParameter("phone", editUser.getText().toString().trim());
	     params.addBodyParameter("password", editMima.getText().toString().trim());
	     // Sends longitude first and latitude second, joined by a comma, each formatted by
	     // QntUtils.getdoubleToString.
	     params.addBodyParameter("gps",QntUtils.getdoubleToString(MyAplication.longitude)+","+QntUtils.getdoubleToString(MyAplication.latitude));
	     params.addBodyParameter("location",MyAplication.addresss);
	     params.addBodyParameter("region",MyAplication.provinces);
	     // The device id from MyAplication is sent as the token, and acc_type carries the role
	     // code.
	     params.addBodyParameter("token", MyAplication.deviceId);
	     params.addBodyParameter("acc_type", roleString);
	     String path="https://app-server.example/rest/app/free/login";
	     httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
	     
	     
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			ProessDilogs.closeAnimation(imgAnimation, layoutAnimation);
			Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(ResponseInfo<String> resultBody) {
			try {
				JSONObject object=new JSONObject(resultBody.result);
				// getString throws JSONException if "code" or "msg" is missing; that falls into
				// the catch block.
				String code=object.getString("code");
				String msg=object.getString("msg");
				// Only the string "0" counts as success; any other code shows the server's msg.
				if(code.equals("0")){
					JSONObject jsonObject=object.getJSONObject("mapData");
					// These four mapData values are stored as statics on MyAplication and replace
					// any values left from an earlier login.
					MyAplication.id=jsonObject.getString("id");
					MyAplication.is_identify_bind=jsonObject.getString("is_identify_bind");
					MyAplication.id_driver_car=jsonObject.getString("id_driver_car");
					MyAplication.prove_driver_car=jsonObject.getString("prove_driver_car");
				
						ProessDilogs.closeAnimation(imgAnimation, layoutAnimation);
				
						String accout=editUser.getText().toString();
						String password=editMima.getText().toString();
						// The cast assumes the xUtils client is a DefaultHttpClient, whose cookie
						// store holds the session set by this login response.
						DefaultHttpClient httpClient= (DefaultHttpClient) httpUtils.getHttpClient();
						MyAplication.cookieStore=httpClient.getCookieStore();
						editor=pref.edit();
						// Setting the remember flag makes the next findViews prefill both fields
						// and stops the focus listeners from clearing them.
						editor.putBoolean("remeber_password", true);
						editor.putString("account", accout);
						editor.putString("password", password);
						editor.commit();
					// Opens the main screen with the role and finishes, so Back does not return to
					// the login form.
					Intent intentLogin=new Intent();
					intentLogin.putExtra("ROLE", roleString);
					intentLogin.setClass(ZhuDengActivity.this, MainMiMaiTongActivity.class);
					startActivity(intentLogin);
					finish();
				}else{
					ProessDilogs.closeAnimation(imgAnimation, layoutAnimation);
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				  }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	});
	}
	/**
	 * 向服务器更新设备Token值
	 */
	public void getToken(){
		 HttpUtils httpUtils=new HttpUtils();
		 
		 RequestParams params=new RequestParams();
		 // Posts the device id with platform "1"; both callbacks ignore the outcome.
		 params.addBodyParameter("token", MyAplication.deviceId);
		 params.addBodyParameter("platform","1");
		 httpUtils.send(HttpRequest.HttpMethod.POST, "https://app-server.example/rest/app/user/updateToken", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
