/*
 * Switches between three layout-declared fragments with a bottom tab bar, recolouring each tab's
 * text and icon, with icons chosen by the role string from MyAplication.ROLE. findViews sets the
 * content view, binds the tabs and shows fragment 0. onClick shows the tapped tab, except that
 * tabs 2 and 3 start ZhuDengActivity and finish this activity when MyAplication.id is "0". getData
 * asks the server for a version and, if it differs from the installed version name, shows one of
 * two dialogs whose confirm button opens the returned url. mFragments is static, so it is shared
 * across instances and replaced each time setFragmentIndicator runs.
 */
package com.melledex.mimaijinfu.fragmentactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.APPName;
import com.melledex.mimaijinfu.view.CustomDialog;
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

/**
 * 主界面
 */
public class MainMiMaiTongActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout bt01, bt02, bt03;
	private TextView t1, t2, t3;
	private ImageView img1, img2, img3;
	/**
	 * This array is filled only by setFragmentIndicator, so calling showFragment before it runs
	 * throws NullPointerException.
	 */
	public static Fragment[] mFragments;
	/**
	 * 用户身份
	 */
	private String roleString = MyAplication.ROLE;

	/**
	 * The fragments are looked up in the inflated layout, so this must run after setContentView.
	 * whichIsDefault must be 0 to 2, or the array access throws.
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		mFragments = new Fragment[3];
		mFragments[0] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_broker01);
		mFragments[1] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_broker02);
		mFragments[2] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_broker03);
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1])
				.hide(mFragments[2])
				.show(mFragments[whichIsDefault]).commit();
	}

	/**
	 * 显示选中的fragment
	 */
	public void showFragment(int which) {
		// Hiding all three and showing one in a single commit leaves exactly one visible; which
		// outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1])
				.hide(mFragments[2])
				.show(mFragments[which]).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_broker01:
			if (this != null) {
				t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
				t2.setTextColor(getResources().getColor(R.color.gggggg));
				t3.setTextColor(getResources().getColor(R.color.gggggg));
				// Role "1" gives the first tab the mm_farmer_bt01 icon; every other role gets
				// tab_shouliang_h.
				if (TextUtils.equals(roleString, "1")) {
					img1.setBackgroundResource(R.drawable.mm_farmer_bt01);
					img2.setBackgroundResource(R.drawable.tab_message_n);
					img3.setBackgroundResource(R.drawable.tab_personal_n);
				}else {
					img1.setBackgroundResource(R.drawable.tab_shouliang_h);
					img2.setBackgroundResource(R.drawable.tab_message_n);
					img3.setBackgroundResource(R.drawable.tab_personal_n);
				}
				showFragment(0);
			}
			break;
		case R.id.bt_broker02:
			if (this != null) {

				// An id of "0" opens ZhuDengActivity and closes this screen, so tab 2 is never
				// shown in that state.
				if (MyAplication.id.equals("0")) {
					if (this != null) {
						startActivity(new Intent(this, ZhuDengActivity.class));
						this.finish();
					}
				} else {
					if (getApplicationContext() != null) {
						t2.setTextColor(getApplicationContext().getResources().getColor(R.color.PineappleYellow));
						t1.setTextColor(getApplicationContext().getResources().getColor(R.color.gggggg));
						t3.setTextColor(getApplicationContext().getResources().getColor(R.color.gggggg));
						if (TextUtils.equals(roleString, "1")) {
							img2.setBackgroundResource(R.drawable.tab_message_h);
							img1.setBackgroundResource(R.drawable.mm_shouye_false);
							img3.setBackgroundResource(R.drawable.tab_personal_n);
						}else {
							img2.setBackgroundResource(R.drawable.tab_message_h);
							img1.setBackgroundResource(R.drawable.tab_shouliang_n);
							img3.setBackgroundResource(R.drawable.tab_personal_n);
						}
						showFragment(1);
					}
				}
			}
			break;
		case R.id.bt_broker03:
			if (this != null) {
				// Tab 3 has the same check: an id of "0" opens ZhuDengActivity and finishes this
				// activity instead of switching tabs.
				if (MyAplication.id.equals("0")) {
					startActivity(new Intent(this, ZhuDengActivity.class));
					this.finish();
				} else {
					t3.setTextColor(getApplicationContext().getResources().getColor(R.color.PineappleYellow));
					t2.setTextColor(getApplicationContext().getResources().getColor(R.color.gggggg));
					t1.setTextColor(getApplicationContext().getResources().getColor(R.color.gggggg));
					if (TextUtils.equals(roleString, "1")) {
						img3.setBackgroundResource(R.drawable.tab_personal_h);
						img2.setBackgroundResource(R.drawable.tab_message_n);
						img1.setBackgroundResource(R.drawable.mm_shouye_false);
					}else {
						img3.setBackgroundResource(R.drawable.tab_personal_h);
						img2.setBackgroundResource(R.drawable.tab_message_n);
						img1.setBackgroundResource(R.drawable.tab_shouliang_n);
					}
					showFragment(2);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_main_broker);
		// The translucent status bar flag is set only on KITKAT (API 19) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		bt01 = (LinearLayout) findViewById(R.id.bt_broker01);
		bt02 = (LinearLayout) findViewById(R.id.bt_broker02);
		bt03 = (LinearLayout) findViewById(R.id.bt_broker03);
		t1 = (TextView) findViewById(R.id.bt_broker01_text);
		t2 = (TextView) findViewById(R.id.bt_broker02_text);
		t3 = (TextView) findViewById(R.id.bt_broker03_text);
		img1 = (ImageView) findViewById(R.id.bt_broker01_img);
		img2 = (ImageView) findViewById(R.id.bt_broker02_img);
		img3 = (ImageView) findViewById(R.id.bt_broker03_img);

		bt01.setOnClickListener(this);
		bt02.setOnClickListener(this);
		bt03.setOnClickListener(this);

		// Tab 1 starts selected, so the colours below mark it as the active tab.
		setFragmentIndicator(0);
		if (this != null) {
			t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
			t2.setTextColor(getResources().getColor(R.color.gggggg));
			t3.setTextColor(getResources().getColor(R.color.gggggg));
			// Roles "1", "2" and "3" each set tab 1's label. For example, role "2" gives the label
			// "收粮" and the tab_shouliang_h icon. Any other role keeps the label and icons from the
			// layout.
			if (TextUtils.equals(roleString, "1")) {
				t1.setText("卖货");
				img1.setBackgroundResource(R.drawable.mm_farmer_bt01);
				img2.setBackgroundResource(R.drawable.tab_message_n);
				img3.setBackgroundResource(R.drawable.tab_personal_n);
			}else if (TextUtils.equals(roleString, "2")) {
				img1.setBackgroundResource(R.drawable.tab_shouliang_h);
				img2.setBackgroundResource(R.drawable.tab_message_n);
				img3.setBackgroundResource(R.drawable.tab_personal_n);
				t1.setText("收粮");
			}else if (TextUtils.equals(roleString, "3")) {
				t1.setText("首页");
				img1.setBackgroundResource(R.drawable.mm_farmer_bt01);
				img2.setBackgroundResource(R.drawable.tab_message_n);
				img3.setBackgroundResource(R.drawable.tab_personal_n);
			}
		}
	}

	@Override
	protected void getData() {
		getGengXin();//app版本更新
	}

	@Override
	protected void setListener() {
		
	}
	
	private String message,url;
	/**
	 * 更新版本
	 */
	private void getGengXin() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("op_type", "2");
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/free/getVersion", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// The reply may arrive after the activity starts finishing; returning here avoids
				// opening a dialog on a closing window.
				if (isFinishing()) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result.result);
					String code = jsonObject.getString("code");
					// mapData is read before the code check, so a reply without it throws
					// JSONException and no dialog is shown.
					JSONObject object = jsonObject.getJSONObject("mapData");
					if (TextUtils.equals(code, "0")) {
						String version = object.getString("version");
						String status = object.getString("status");
						String currentVersion = APPName.getVersionName(getApplicationContext());
						// The versions are compared as plain strings, so any difference prompts an
						// update, even when the installed version is newer. For example, server
						// "1.2.0" against installed "1.2.1" still prompts.
						if(!TextUtils.equals(version, currentVersion)){
							String message = object.getString("message");
							String url = object.getString("url");
							// Status "3" shows the dialog with only a confirm button, status "2"
							// the one that can be cancelled, and any other status shows nothing.
							if(status.equals("3")){
								getDilogQ(message,url);
							}else if(status.equals("2")){
								getDilogR(message,url);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 强制更新
	 */
	public void getDilogQ(String message,final String url) {
		// Only a confirm button is added; it dismisses the dialog and then opens url.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getUrl(url);
			}
		});
		builder.create().show();
	}
	/**
	 * 非强制更新
	 */
	public void getDilogR(String message,final String url) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getUrl(url);
			}
		});

		// Cancel only dismisses the dialog, so the user stays on the current version.
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * 用浏览器打开地址
	 */
	private void getUrl(String url) {
		// ACTION_VIEW with the parsed url lets the system pick an app to open it; startActivity
		// throws ActivityNotFoundException if no app handles it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
	
}
