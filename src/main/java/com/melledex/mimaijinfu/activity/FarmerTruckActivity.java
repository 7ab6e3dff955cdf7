/*
 * Collects a truck-transport request (goods title, weight, category, free-text description, and
 * start and end locations) and posts it to the publish_car_goods endpoint. Coordinates and regions
 * start as the app-wide current location and province. They can be prefilled from an order when od
 * is "1" or from a BeanInitTrack list when flag is "init", and are then replaced by results from
 * BaiDuMapSeachActivity. The category label and id come back from FoodFormActivity through
 * onActivityResult. The submit button checks the fields in a fixed order and only calls getDatas
 * when all pass; getDatas sends the form and finishes the activity on a "0" response code.
 */
package com.melledex.mimaijinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanInitTrack;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FarmerTruckActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layoutBt;
	GeoCoder mSearch = null;
	private LinearLayout locationFirst, locationEnd;
	private TextView editStart, editEnd;
	private EditText editDescribe;
	private EditText editCapacity;
	private String category_text;
	private String address;
	private String order_weight;
	// 订单id
	private String order_id;
	/**
	 * Order mode marker: only the value "1" prefills from the order extras and adds order_id to
	 * the request.
	 */
	private String od = "0";
	/**
	 * End coordinates (lon, lai) and start coordinates (lonstart, laistart) both begin as the
	 * location held in MyAplication when this object is constructed. They are sent as end_gps_*
	 * and start_gps_*, handed to the map picker, and overwritten by its results.
	 */
	private String lon = QntUtils.getdoubleToString(MyAplication.longitude);
	private String lai = QntUtils.getdoubleToString(MyAplication.latitude);
	private String lonstart = QntUtils
			.getdoubleToString(MyAplication.longitude);
	private String laistart = QntUtils
			.getdoubleToString(MyAplication.latitude);
	/**
	 * city1 is the start region and city the end region; both default to MyAplication.provinces
	 * and are sent as start_region and end_region.
	 */
	private String city1 = MyAplication.provinces;
	private String city = MyAplication.provinces;
	private TextView track_location_t11, track_location_t12, track_location_t13;
	private TextView farmer_truck_fenlei;
	private String id;
	private TextView startNameView, categoryIdView;
	private LinearLayout layoutxuYaoTrack;
	private ImageView track_all_img;
	private LinearLayout track_all_layout;
	private String flag;
	private EditText farmer_track_miaoshu;
	private List<BeanInitTrack> initDatas;

	/** 回退 */
	public void back(View view) {
		BackUtils.backState(view);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.acyivity_farmer_truck);

		View v_data = findViewById(R.id.truck_bar);

		// The order_id, order_weight, category_text and address extras are only applied when od is
		// "1".
		order_id = getIntent().getStringExtra("order_id");
		order_weight = getIntent().getStringExtra("order_weight");
		category_text = getIntent().getStringExtra("category_text");
		address = getIntent().getStringExtra("address");
		// A missing "od" extra leaves od null, which TextUtils.equals treats as not equal to "1",
		// so the plain-location defaults stay.
		od = getIntent().getStringExtra("od");

		track_all_img = (ImageView) findViewById(R.id.track_all_image);
		track_all_layout = (LinearLayout) findViewById(R.id.track_all_layout);
		track_location_t11 = (TextView) findViewById(R.id.track_location_t11);
		track_location_t13 = (TextView) findViewById(R.id.track_location_t13);
		track_location_t12 = (TextView) findViewById(R.id.track_location_t12);
		// The t12 and t13 labels hold the start and end regions and are passed as "pre" to the map
		// picker.
		track_location_t12.setText(MyAplication.provinces);
		track_location_t13.setText(MyAplication.provinces);
		startNameView = (TextView) findViewById(R.id.faimer_txt_naem_truck_id01);
		categoryIdView = (TextView) findViewById(R.id.faimer_txt_naem_truck_id02);
		layoutxuYaoTrack = (LinearLayout) findViewById(R.id.layoutxuYaoTrack);
		farmer_track_miaoshu = (EditText) findViewById(R.id.farmer_track_miaoshu);
		AndroidUtils.getTextSize(getApplicationContext(),farmer_track_miaoshu, 300);
		farmer_truck_fenlei = (TextView) findViewById(R.id.farmer_truck_fenlei);
		layoutxuYaoTrack.setOnClickListener(FarmerTruckActivity.this);
		// The status-bar placeholder view is only made visible where the translucent status flag
		// is applied.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			v_data.setVisibility(View.VISIBLE);
		}
		layoutBt = (LinearLayout) findViewById(R.id.farmer_truck_guige);
		layoutBt.setOnClickListener(FarmerTruckActivity.this);
		Button button = (Button) findViewById(R.id.farmer_truck_bt);
		editDescribe = (EditText) findViewById(R.id.farmer_truck_describe);
		AndroidUtils.getTextSize(getApplicationContext(),editDescribe, 10);
		editCapacity = (EditText) findViewById(R.id.famer_truck_capacity);
		AndroidUtils.getTextSize(getApplicationContext(),editCapacity, 8);
		editStart = (TextView) findViewById(R.id.farmer_truck_start);
		editEnd = (TextView) findViewById(R.id.farmer_truck_end);
		// 获取第一个位置
		locationFirst = (LinearLayout) findViewById(R.id.track_location_first);
		locationFirst.setOnClickListener(FarmerTruckActivity.this);
		// Start and end address texts both begin as the current address until an order, init data
		// or the map picker replaces them.
		editStart.setText(MyAplication.addresss);
		editEnd.setText(MyAplication.addresss);
		startNameView.setText(MyAplication.addresss);
		track_location_t11.setText(MyAplication.addresss);
		locationEnd = (LinearLayout) findViewById(R.id.track_location_end);
		locationEnd.setOnClickListener(FarmerTruckActivity.this);

		button.setOnClickListener(FarmerTruckActivity.this);
		if (TextUtils.equals(od, "1")) {
			editStart.setText(address);
			editCapacity.setText(order_weight);
			farmer_truck_fenlei.setText(category_text);
		}

		// This block runs after the od block, so with flag "init" the init values overwrite any
		// order prefills.
		flag = getIntent().getStringExtra("flag");
		if (TextUtils.equals(flag, "init")) {
			/** 进来显示初始 信息 */
			initDatas = (List<BeanInitTrack>) getIntent().getSerializableExtra(
					"initList");
			// Only the first element of initList is read; the list must hold at least one entry
			// whenever flag is "init".
			editDescribe.setText(initDatas.get(0).getTitle());
			editCapacity.setText(initDatas.get(0).getWeight());
			editStart.setText(initDatas.get(0).getStart_address());
			editEnd.setText(initDatas.get(0).getEnd_address());
			if (StringTools.isNotEmpty(initDatas.get(0).getDescription())) {
				farmer_track_miaoshu.setText(initDatas.get(0).getDescription());
			}
			// 初始赋值
			lonstart = initDatas.get(0).getStart_gps_x();
			laistart = initDatas.get(0).getStart_gps_y();
			lon = initDatas.get(0).getEnd_gps_x();
			lai = initDatas.get(0).getEnd_gps_y();
			// 获取城市信息
			city1 = initDatas.get(0).getStart_region_text();
			city = initDatas.get(0).getEnd_region_text();
			track_location_t11.setText(initDatas.get(0).getEnd_address());
			startNameView.setText(initDatas.get(0).getStart_address());
			farmer_truck_fenlei.setText(initDatas.get(0).getCategory_text());
			// categoryIdView carries the value sent as categoryId and checked before submit.
			categoryIdView.setText(initDatas.get(0).getId());

		}

	}

	@Override
	protected void getData() {
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Shows the progress animation, then builds the POST body from the current fields and
	 * coordinate strings and sends it asynchronously.
	 */
	private void getDatas() {
		track_all_layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(track_all_img, FarmerTruckActivity.this);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		// 配置cookie
		httpUtils.configCookieStore(MyAplication.cookieStore);

		params.addBodyParameter("categoryId", categoryIdView.getText().toString());
		params.addBodyParameter("start_gps_x", lonstart);
		params.addBodyParameter("start_gps_y", laistart);
		params.addBodyParameter("start_address", editStart.getText().toString());
		// 获取城市
		params.addBodyParameter("start_region", city1);
		params.addBodyParameter("end_gps_x", lon);
		params.addBodyParameter("end_gps_y", lai);
		params.addBodyParameter("end_address", editEnd.getText().toString());
		// 获取城市
		params.addBodyParameter("end_region", city);

		params.addBodyParameter("title", editDescribe.getText().toString());

		params
				.addBodyParameter("weight", editCapacity.getText().toString());
		params.addBodyParameter("description", farmer_track_miaoshu.getText()
				.toString());

		params.addBodyParameter("acc_type", MyAplication.ROLE);
		// The order link is only sent in order mode, so the server receives order_id for requests
		// started from an order.
		if (TextUtils.equals(od, "1")) {
			params.addBodyParameter("order_id", order_id);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app.example/rest/app/service/user/publish_car_goods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Log.e("", "");
						ProessDilogs.closeAnimation(track_all_img, track_all_layout);
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// The response must be a JSON object with a "code" value; a missing
							// key or a non-JSON body throws JSONException, which ends in the
							// failure toast below.
							JSONObject obj = new JSONObject(arg0.result);
							String code = obj.getString("code");
							if (TextUtils.equals(code, "0")) {

								ProessDilogs.closeAnimation(track_all_img,
										track_all_layout);
								// The toast uses the application context, so it still shows after
								// finish() closes this screen.
								finish();
								Toast.makeText(getApplicationContext(), "发布成功",
										Toast.LENGTH_SHORT).show();
							} else if (TextUtils.equals(code, "-10000")) {
								startActivity(new Intent(
										FarmerTruckActivity.this,
										ZhuDengActivity.class));
							} else {
								ProessDilogs.closeAnimation(track_all_img, track_all_layout);
								Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ProessDilogs.closeAnimation(track_all_img, track_all_layout);
							Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.farmer_truck_guige:
			Intent intentweb01 = new Intent(FarmerTruckActivity.this,
					WebViewBannerActivity.class);
			intentweb01.putExtra("webUrl",
					"https://app.example/rest/app/free/goods_comment");
			intentweb01.putExtra("title", "粮食评价");
			startActivity(intentweb01);
			break;
		// Request code 101 routes the picked category into onActivityResult case 101.
		case R.id.layoutxuYaoTrack:
			Intent intent001 = new Intent(FarmerTruckActivity.this,
					FoodFormActivity.class);
			startActivityForResult(intent001, 101);
			break;
		case R.id.track_location_first:
			Intent intentAddress02 = new Intent(FarmerTruckActivity.this,
					BaiDuMapSeachActivity.class);
			// "r" tells the map picker which end is being edited ("s" start, "e" end); the current
			// address, name, region and coordinates are handed over so it can open on them.
			intentAddress02.putExtra("r", "s");
			intentAddress02.putExtra("address", editStart.getText().toString());
			intentAddress02.putExtra("name", startNameView.getText().toString());
			intentAddress02
					.putExtra("pre", track_location_t12.getText().toString());
			intentAddress02.putExtra("lon", lonstart);
			intentAddress02.putExtra("lai", laistart);
			startActivityForResult(intentAddress02, 102);
			break;
		case R.id.track_location_end:
			Intent intentAddress01 = new Intent(FarmerTruckActivity.this,
					BaiDuMapSeachActivity.class);
			intentAddress01.putExtra("r", "e");
			intentAddress01.putExtra("address", editEnd.getText().toString());
			intentAddress01.putExtra("name", track_location_t11.getText()
					.toString());
			intentAddress01.putExtra("pre", track_location_t13.getText()
					.toString());
			intentAddress01.putExtra("lon", lon);
			intentAddress01.putExtra("lai", lai);
			startActivityForResult(intentAddress01, 103);

			break;
		case R.id.farmer_truck_bt:
			// Checks run in this order: title, category id, weight, start longitude, end
			// longitude; only the first empty one gets a toast. For example, if the start picker
			// returned no "lon", lonstart is null and "请输入起始位置" is shown.
			if (!TextUtils.isEmpty(editDescribe.getText().toString())) {
				if (!TextUtils.isEmpty(categoryIdView.getText().toString())) {

					if (!TextUtils.isEmpty(editCapacity.getText().toString())) {

						if (!TextUtils.isEmpty(lonstart)) {

							if (!TextUtils.isEmpty(lon)) {

								getDatas();
							} else {
								Toast.makeText(getApplicationContext(),
										"请输入终点位置 ", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "请输入起始位置",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请输入货物重量",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择分类",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入货品",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is by requestCode only; resultCode is ignored, and FoodFormActivity returns 101
		// for both a pick and a cancel.
		switch (requestCode) {
		case 101:
			String item01 = data.getStringExtra("list");
			String item02 = data.getStringExtra("item");
			id = data.getStringExtra("id");
			String sure = data.getStringExtra("none");
			// "none" equal to "0" is the cancel result from FoodFormActivity, and the previous
			// label and categoryIdView value are kept. Otherwise the label becomes "first>second", e.g. "A>B".
			if (!TextUtils.equals(sure, "0")) {
				farmer_truck_fenlei.setText(item01 + ">" + item02);
				categoryIdView.setText(id);
			}
			break;
		case 102:
			// Case 102 replaces the start address, name, region and coordinates together, so they
			// always describe the same picked place.
			String address01 = data.getStringExtra("address");
			city1 = data.getStringExtra("city");
			lonstart = data.getStringExtra("lon");
			laistart = data.getStringExtra("lai");
			startNameView.setText(data.getStringExtra("name"));
			track_location_t12.setText(city1);
			editStart.setText(address01);
			break;
		case 103:
			// Case 103 does the same for the end location: coordinates, region, name and address.
			String addressend = data.getStringExtra("address");
			city = data.getStringExtra("city");
			lon = data.getStringExtra("lon");
			lai = data.getStringExtra("lai");
			track_location_t11.setText(data.getStringExtra("name"));
			track_location_t13.setText(city);
			editEnd.setText(addressend);
			break;
		default:
			break;
		}
	}

}
