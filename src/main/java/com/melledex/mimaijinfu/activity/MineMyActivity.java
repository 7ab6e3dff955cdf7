/*
 * Shows the signed-in user's home page. findViews binds the views and sets the role-dependent
 * placeholder, label and icon from MyAplication state. getData then posts to the personHome
 * service with the shared cookie store and fills those views from the reply. A reply with code "0"
 * carries a profile object and an item array: getLayout turns each item into a row under
 * layout_gong_cai01, and getImgStar turns the rounded score into lit stars. Tapping the edit label
 * opens AlterMineMessageActivity for request 101, whose return runs getData again, so each load
 * must clear the rows the previous one added.
 */
package com.melledex.mimaijinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineMyActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout;
	private ImageView img;
	private SimpleDraweeView userIcon;
	/**
	 * The five rating stars, lit from the first onward by getImgStar.
	 */
	private ImageView sta01, sta02,sta03,sta04,sta05;
	
	private TextView price_zan_none;
	private TextView bt_bianji;
	/**
	 * Photo URL from the latest successful load; null until then, and passed to the edit screen
	 * only when non-empty.
	 */
	private String photo;
	private LinearLayout layout_price_Visibility,layout_gong_cai01;
	private ImageView imgIcon;
	/**
	 * Slogan from the latest successful load, read again by onClick when opening the edit screen.
	 */
	private String slogon;
	private TextView slogonView,slogonLabelView,phoneTextView,my_age,mine_location;
	/**
	 * Copied from MyAplication.ROLE when the views are bound; chooses the slogan label and the
	 * role icon.
	 */
	private String role;
	
	private Button btReal;
	private LinearLayout layoutReal, layoutRealWei;

	@SuppressLint("InlinedApi")
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_my);
		View statusBarview = findViewById(R.id.order_safe_detals_bar);
		// From KitKat on, the status bar is made translucent and the bar view in the layout is
		// shown to take the space under it; on older versions that view keeps its layout
		// visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		
		sta01 = (ImageView) findViewById(R.id.My_mine_price_eve_star01);
		sta02 = (ImageView) findViewById(R.id.My_mine_price_eve_star02);
		sta03 = (ImageView) findViewById(R.id.My_mine_price_eve_star03);
		sta04 = (ImageView) findViewById(R.id.My_mine_price_eve_star04);
		sta05 = (ImageView) findViewById(R.id.My_mine_price_eve_star05);
		layout = (LinearLayout) findViewById(R.id.mine_my_visi_layout);
		img = (ImageView) findViewById(R.id.mine_my_visi_image);
		role = MyAplication.ROLE;
	
		price_zan_none = (TextView) findViewById(R.id.price_zan_none);// 没有赞过
		layout_price_Visibility = (LinearLayout) findViewById(R.id.layout_price_Visibility);
		layout_gong_cai01 = (LinearLayout) findViewById(R.id.layout_gong_cai01);// 供求信息

		// Two alternative blocks: layoutReal for a bound identity, and layoutRealWei, whose button
		// opens MineNotRealActivity.
		layoutRealWei = (LinearLayout) findViewById(R.id.layout_real_wei);
		layoutReal = (LinearLayout) findViewById(R.id.layout_real);
		btReal = (Button) findViewById(R.id.button_wei_real);
		btReal.setOnClickListener(this);

		//只有当实名认证了才显示实名认证图标,
		if (!TextUtils.equals(MyAplication.is_identify_bind, "0")) {
			// Any value other than "0", null included, counts as bound. This screen reads the flag
			// only here, so a change made by MineNotRealActivity shows the next time this screen
			// is created, not when it resumes.
			layoutReal.setVisibility(View.VISIBLE);
			layoutRealWei.setVisibility(View.GONE);
		}
		
		userIcon = (SimpleDraweeView) findViewById(R.id.fragmnet_my_icons);
		GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
		// Placeholder drawn until the photo from getData loads; roles other than "1", "2" and "3"
		// keep the hierarchy's default placeholder.
		if(TextUtils.equals(MyAplication.ROLE, "1")){
			hierarchy.setPlaceholderImage(R.drawable.defult_farmer);
		}else if(TextUtils.equals(MyAplication.ROLE, "2")){
			hierarchy.setPlaceholderImage(R.drawable.defult_broker);
		}else if(TextUtils.equals(MyAplication.ROLE, "3")){
			hierarchy.setPlaceholderImage(R.drawable.defult_siji);
		}
		
		slogonView = (TextView) findViewById(R.id.mine_sloin);//个性签名
		slogonLabelView = (TextView) findViewById(R.id.mine_slins);//个性签名
		phoneTextView = (TextView) findViewById(R.id.my_mines_phone);//个人号码
		my_age = (TextView) findViewById(R.id.my_age);
		mine_location = (TextView) findViewById(R.id.mine_location);
		// Role "1" labels the slogan as supply and role "2" as purchase; other roles hide the
		// label but not the slogan text.
		if(TextUtils.equals(role, "1")){
			slogonLabelView.setText("供应:");
		}else if(TextUtils.equals(role, "2")){
			slogonLabelView.setText("采购:");
		}else{
			slogonLabelView.setVisibility(View.GONE);
		}
	
		bt_bianji = (TextView) findViewById(R.id.mine_bianji);//编辑
		bt_bianji.setOnClickListener(this);
		
		imgIcon = (ImageView) findViewById(R.id.My_mine_icon);
		// The third drawable covers every role other than "1" and "2", including "3" and unknown
		// values.
		if (role.equals("1")) {
			imgIcon.setBackgroundResource(R.drawable.mm_mine_icon_liangnong);
		} else if (role.equals("2")) {
			imgIcon.setBackgroundResource(R.drawable.mm_mine_icon_agent);
		} else {
			imgIcon.setBackgroundResource(R.drawable.mm_mine_icon_driver);
		}
		
	}

	@Override
	protected void getData() {
		// Shows the loading container and starts the animation on img; closeAnimation in the
		// callbacks ends it.
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(img, MineMyActivity.this);
		HttpUtils httpUtils = new HttpUtils();
		// Sharing the application cookie store lets this request carry the session kept in
		// MyAplication.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		try {

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/personHome", new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("", "");
					// On a network or HTTP failure the animation is closed and a request-failed
					// toast shown; the views keep what an earlier load put there.
					ProessDilogs.closeAnimation(img, layout);
					Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject resultJson = new JSONObject(responseInfo.result);
						// A reply without "code" throws JSONException, caught below with only a
						// stack trace, and the loading animation is left running.
						String code = resultJson.getString("code");
						if (TextUtils.equals(code, "0")) {
							// The animation is closed before any field is read, so it ends even if
							// a later lookup throws.
							ProessDilogs.closeAnimation(img, layout);
							// JSONDemo splits the same response into the profile object and the
							// item array. Every key read below must be present, or getString
							// throws and the rest of the page stays unfilled.
							JSONObject object = JSONDemo.getMyJsonMapData(responseInfo.result);
							JSONArray array = JSONDemo.getJsonData(responseInfo.result);

							String phone = object.getString("phone");
							slogon = object.getString("slogon");
							photo = object.getString("photo");
							String age = object.getString("age");
							String location=object.getString("location");

							String score = object.getString("score");

							// Exact string match: "0.0" hides the star row and shows the no-rating
							// text, while a score written as "0" takes the star branch.
							if (TextUtils.equals(score, "0.0")) {
								layout_price_Visibility.setVisibility(View.GONE);
								price_zan_none.setVisibility(View.VISIBLE);
							} else {
								// Math.rint rounds to the nearest whole number, ties to even: 3.6
								// gives 4.0, 3.5 gives 4.0, and 2.5 gives 2.0.
								double e = Math.rint(QntUtils.getDouble(score));
								// getImgStar acts only on the strings "1.0" to "5.0"; any other
								// string leaves the stars untouched.
								getImgStar(QntUtils.getdoubleToString(e), sta01,sta02, sta03, sta04, sta05);
							}
							
							mine_location.setText(location);
							
							phoneTextView.setText(phone);
							// An empty slogan hides layout_gong_cai01 as a whole, which also hides
							// the item rows added below.
							if (StringTools.isNotEmpty(slogon)) {
								slogonView.setText(slogon);
							}else{
								layout_gong_cai01.setVisibility(View.GONE);
							}
																		
							phoneTextView.setText(phone);
							phoneTextView.setText(phone);
							my_age.setText(age);
							
							// Only a non-empty photo replaces the placeholder; an empty one leaves
							// the image last shown.
							if (!TextUtils.isEmpty(photo)) {
								Uri uri = Uri.parse(photo);
								userIcon.setImageURI(uri);
							}

							// Keeps the first child and drops the rows of an earlier load, so the
							// reload after editing does not duplicate them.
							layout_gong_cai01.removeViews(1, layout_gong_cai01.getChildCount() - 1);
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								String title = jsonObject.getString("title");
								String address = jsonObject.getString("address");
								String weight = jsonObject.getString("weight");
								String img_url = jsonObject.getString("img_url");
								String gps_x = jsonObject.getString("gps_x");
								String gps_y = jsonObject.getString("gps_y");
								String category_text = jsonObject.getString("category_text");
								// Passes the app's stored latitude and longitude, then the item's
								// gps_y and gps_x; the returned string fills the row's second text
								// field.
								String dis = BaiDuUtils.getDis(MyAplication.latitude, MyAplication.longitude, QntUtils.getDouble(gps_y),
										QntUtils.getDouble(gps_x));

								getLayout(img_url, title, dis, category_text, weight, address);
							}

						} else if (TextUtils.equals(code, "-10000")) {
							// Code "-10000" opens ZhuDengActivity with this screen left
							// underneath, and the loading animation is not closed on this path.
							startActivity(new Intent(MineMyActivity.this, ZhuDengActivity.class));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 101 is the request code used for the edit screen; any result code, a cancel included,
		// reloads the page.
		case 101:
			getData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_bianji:// 编辑
			// The slogan goes under the key "slogn" and the photo under "photo", each only when
			// non-empty, so the edit screen must handle either extra being absent.
			Intent intent = new Intent(MineMyActivity.this, AlterMineMessageActivity.class);
			if (StringTools.isNotEmpty(slogon)) {
				intent.putExtra("slogn", slogon);
			}
			if (StringTools.isNotEmpty(photo)) {
				intent.putExtra("photo", photo);
			}
			startActivityForResult(intent, 101);
			break;
		case R.id.button_wei_real:
			//跳转实名认证页面 MineNotRealActivity
			startActivity(new Intent(this, MineNotRealActivity.class));
			break;
		}
	}
	
	public void back(View v) {
		BackUtils.backState(v);
	}

	/**
	 * Inflates one item row and appends it after the existing children of layout_gong_cai01, in
	 * array order. Inflating with a null parent means the row's root layout parameters from the
	 * XML are not applied. Here photo is the item's image URL, not the user's photo field, and an
	 * empty one leaves the row's default image.
	 */
	private void getLayout(String photo, String title, String dis, String fenlei, String weight, String location) {

		View view = LayoutInflater.from(MineMyActivity.this).inflate(R.layout.item_layout_mine, null);
		layout_gong_cai01.addView(view);
		TextView titleView = (TextView) view.findViewById(R.id.mine_jianyi_title);
		TextView disView = (TextView) view.findViewById(R.id.mine_jianyi_staus);
		TextView feilei = (TextView) view.findViewById(R.id.mine_jianyi_feilei);
		TextView weightView = (TextView) view.findViewById(R.id.mine_jianyi_weight);
		TextView address = (TextView) view.findViewById(R.id.mine_jianyi_address);
		SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.sim_mine_image);

		titleView.setText(title);
		disView.setText(dis);
		feilei.setText(fenlei);
		weightView.setText(weight);
		address.setText(location);
		if (!TextUtils.isEmpty(photo)) {
			Uri uri = Uri.parse(photo);
			iconView.setImageURI(uri);
		}
	}

	/**
	 * For flag "N.0", with N from 1 to 5, lights the first N stars orange and sets the rest white;
	 * for example "3.0" gives three orange and two white. Any other flag changes nothing, so the
	 * stars keep their layout or earlier images.
	 */
	private void getImgStar(String flag, ImageView sta01, ImageView sta02,ImageView sta03,ImageView sta04,ImageView sta05) {

		if (TextUtils.equals(flag, "1.0")) {

			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);

		} else if (TextUtils.equals(flag, "2.0")) {

			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);

		} else if (TextUtils.equals(flag, "3.0")) {

			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);

		} else if (TextUtils.equals(flag, "4.0")) {

			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);

		} else if (TextUtils.equals(flag, "5.0")) {

			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_orange);
		}
	}

}
