/*
 * Shows one broker's profile, whose id arrives as the "mid" extra from NearBrokerActivity. The id
 * is posted with the shared cookie store, and the response fills the name, age, location, photo, a
 * five-star rating, the deal count and a grid of comment tags. The phone icon dials the number
 * stored from that response. The response callback writes into views bound by init and posts the
 * mid read in findViews, so findViews has to run before getData.
 */
package com.melledex.mimaijinfu.farmer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfu.adapter.TagsGridAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanTags;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProcureActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleNameView;
	private GridView gridView;
	private TextView addreView;
	private TextView ageView;
	private SimpleDraweeView dView;
	private TextView nameView;
	private ImageView callPhoneView;
	private TextView numbersView;
	private ImageView starsView01;
	private ImageView starsView02;
	private ImageView starsView03;
	private ImageView starsView04;
	private ImageView starsView05;
	/**
	 * Broker id read from the launching intent and sent as the only request parameter.
	 */
	private String mid;
	/**
	 * Filled from the response; until it arrives it is null, and the dial intent is built from
	 * "tel:" plus this value.
	 */
	private String phone;
	/**
	 * Comment tags parsed from the response; the grid adapter wraps this list.
	 */
	private List<BeanTags> tags = new ArrayList<BeanTags>();
	private LinearLayout layout;
	private TextView txtView;

	@Override
	@SuppressLint("InlinedApi")
	protected void findViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_broker_order_procure);
		mid = getIntent().getStringExtra("mid");
		View statusBarview = findViewById(R.id.procure_bar);
		// Views are bound before the status-bar check, and the response callback needs them.
		init();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		this.titleNameView = (TextView) findViewById(R.id.base_name);
		this.gridView = (GridView) findViewById(R.id.base_gridView);
		this.addreView = (TextView) findViewById(R.id.base_pro_address);
		this.ageView = (TextView) findViewById(R.id.base_pro_age);
		this.dView = (SimpleDraweeView) findViewById(R.id.base_pro_icon);
		this.nameView = (TextView) findViewById(R.id.base_pro_name);
		this.callPhoneView = (ImageView) findViewById(R.id.base_pro_phone);
		this.layout = (LinearLayout) findViewById(R.id.base_pro_star_layout_title);
		this.txtView = (TextView) findViewById(R.id.base_pro_star_title);
		this.callPhoneView.setOnClickListener(this);
		this.numbersView = (TextView) findViewById(R.id.base_pro_numbers);
		this.starsView01 = (ImageView) findViewById(R.id.base_pro_star01);
		this.starsView02 = (ImageView) findViewById(R.id.base_pro_star02);
		this.starsView03 = (ImageView) findViewById(R.id.base_pro_star03);
		this.starsView04 = (ImageView) findViewById(R.id.base_pro_star04);
		this.starsView05 = (ImageView) findViewById(R.id.base_pro_star05);
	}

	@Override
	protected void getData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mid", mid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/farmer/near_broker_info", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request leaves every view at its layout default.
						Log.e("", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// JSONDemo.getMyJsonMapData supplies the object. Any missing key throws
						// JSONException, which skips every later step in this block, so views
						// already set keep their values.
						JSONObject object = JSONDemo.getMyJsonMapData(info.result);
						try {
							phone = object.getString("phone");
							String photo = object.getString("photo");
							String age = object.getString("age");
							// The photo is loaded only for a non-empty URL; otherwise the drawee
							// keeps its default image.
							if (!TextUtils.isEmpty(photo)) {
								Uri uri = Uri.parse(photo);
								dView.setImageURI(uri);
							} 
							String score = object.getString("score");
							// Math.rint rounds to the nearest whole number and sends halves to
							// even: "3.6" gives 4.0 and "2.5" gives 2.0.
							double lenght = Math.rint(QntUtils.getDouble(score));
							// The rating row is hidden only when the raw text is exactly "0.0";
							// "0" or "0.00" would still reach getstars.
							if (TextUtils.equals(score, "0.0")) {
								layout.setVisibility(View.GONE);
								txtView.setVisibility(View.GONE);
							} else {
								getstars(QntUtils.getdoubleToString(lenght),
										starsView01, starsView02, starsView03,
										starsView04, starsView05);
							}
							addreView.setText(object.getString("location"));
							nameView.setText(object.getString("rel_name"));
							titleNameView.setText(object.getString("rel_name"));
							String string = object.getString("numbers");
							// The count may come as a decimal string; through QntUtils, "12.0" is
							// shown as 12 deals.
							int intDou = QntUtils.getDoubleToInt(QntUtils
									.getDouble(string));
							ageView.setText(age);
							numbersView.setText("已成交" + intDou + "单");
							JSONArray array = object.getJSONArray("comment_tags");
							// An empty tag array leaves the grid without an adapter.
							if (array.length() != 0) {
								for (int i = 0; i < array.length(); i++) {
									BeanTags beanTags = new BeanTags();
									JSONObject objects = array.getJSONObject(i);
									String id = objects.getString("id");
									String name = objects.getString("name");
									beanTags.setId(id);
									beanTags.setName(name);
									tags.add(beanTags);
								}
								gridView.setAdapter(new TagsGridAdapter(
										getApplicationContext(), tags,
										R.layout.item_eve_tagss));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Colours the five star fields from the rounded score text: n orange stars followed by white
	 * ones, so "3.0" gives three orange and two white. Only "1.0" to "5.0" match a branch; any
	 * other text leaves the stars as they were.
	 */
	private void getstars(String lenght, ImageView stars01, ImageView stars02,
			ImageView stars03, ImageView stars04, ImageView stars05) {
		if (TextUtils.equals(lenght, "1.0")) {
			starsView01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView02.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		} else if (TextUtils.equals(lenght, "2.0")) {
			starsView01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		} else if (TextUtils.equals(lenght, "3.0")) {
			starsView01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			starsView05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		} else if (TextUtils.equals(lenght, "4.0")) {
			starsView01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		} else if (TextUtils.equals(lenght, "5.0")) {
			starsView01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			starsView05.setBackgroundResource(R.drawable.mm_icon_stars_orange);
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
		case R.id.base_pro_phone:
			// AndroidUtils.getRealMing gates the call. ACTION_CALL dials at once without a dialer
			// screen, which needs the CALL_PHONE permission.
			if(AndroidUtils.getRealMing(OrderProcureActivity.this)){
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
}
