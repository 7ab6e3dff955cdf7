/*
 * Shows one farmer order, loaded from the server and fetched by the "orderId" intent extra, and
 * lets the user take the order. findViews binds the views and creates the Baidu geocoder and POI
 * search. getData posts the order id with cookies, fills the views, adds one clickable thumbnail
 * per image, and reverse-geocodes the order's coordinates to place a marker on the map. The phone
 * icon and the accept button read phone and ordersId, which only the successful detail response
 * sets, so clicks made before it arrives see null. The accept button posts the order to
 * receive_order and on success opens ProductOrderFragmentActivity.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanAddress;
import com.melledex.mimaijinfu.bean.BeanBanner;
import com.melledex.mimaijinfu.driver.activity.DriverPictureActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.AndroidUtils;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我是农户 订单详情 页面
 */
public class FarmerOrderDetalsActivity extends BaseActivity implements
		OnClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener {
	/**
	 * Set from the detail response. Trimmed on each phone-icon click before the dial intent is
	 * built.
	 */
	private String phone;
	private TextView detals_project_name, detals_project_address,
			detals_project_description, detals_project_disances,
			detals_project_weight, rel_nameTxt, ageTextView, textView,
			slogon_gongying;
	private SimpleDraweeView iconView, my_image_viewds;
	/**
	 * Order id as returned in the response's "order_id". The accept request and the next screen
	 * use this, not the "orderId" extra.
	 */
	private String ordersId;
	private LinearLayout layout_layout, image_layout_order;
	private ImageView img, imageView, detals_phone;
	private Button bt;
	private TextView detals_project_category_text;
	// 百度地图
	private MapView mMapView;
	/**
	 * Geocoder whose callbacks are this activity's onGetGeoCodeResult and
	 * onGetReverseGeoCodeResult. It is released in onDestroy.
	 */
	private GeoCoder mSearch = null;
	private BaiduMap mBaiduMap = null;
	private PoiSearch mPoiSearch = null;
	/**
	 * Rebuilt from scratch by each successful POI result. Holds only entries that have a name.
	 */
	private List<BeanAddress> suggest = new ArrayList<>();
	/**
	 * Filled in response order while the detail is parsed. Element 0 backs the large preview image
	 * and its click handler.
	 */
	private List<BeanBanner> images = new ArrayList<>();

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_detals);
		imageView = (ImageView) findViewById(R.id.image_gonfying);
		textView = (TextView) findViewById(R.id.title_gongying);
		// 年龄
		ageTextView = (TextView) findViewById(R.id.detals_farmer_to_name);
		Intent intent = getIntent();
		intent.getStringExtra("LEVEL");
		// 头像
		iconView = (SimpleDraweeView) findViewById(R.id.order_detals_icon);
		// 搜索周边
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		image_layout_order = (LinearLayout) findViewById(R.id.image_layout_order);
		View statusBarview = findViewById(R.id.order_detals_bar);
		// 标题
		detals_project_name = (TextView) findViewById(R.id.detals_project_name);
		// 报单农户
		rel_nameTxt = (TextView) findViewById(R.id.order_detals_name);
		// 分类
		detals_project_category_text = (TextView) findViewById(R.id.detals_project_category_text);
		// 地址
		detals_project_address = (TextView) findViewById(R.id.detals_project_address);
		// 重量
		detals_project_weight = (TextView) findViewById(R.id.detals_project_weight);
		// 距离
		detals_project_disances = (TextView) findViewById(R.id.detals_project_disances);
		// 简介
		detals_project_description = (TextView) findViewById(R.id.detals_project_description);
		// 小图片
		my_image_viewds = (SimpleDraweeView) findViewById(R.id.my_image_viewds);
		// The images list is empty until the detail response has been parsed. Until then a tap
		// does nothing rather than fail on get(0).
		my_image_viewds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (images.isEmpty()) {
					return;
				}
				Intent intent = new Intent(
						FarmerOrderDetalsActivity.this,
						DriverPictureActivity.class);
				intent.putExtra("picture", images.get(0).getPath());
				startActivity(intent);
			}
		});

		// 拨打电话
		detals_phone = (ImageView) findViewById(R.id.detals_phone);
		slogon_gongying = (TextView) findViewById(R.id.slogon_gongying);
		detals_phone.setOnClickListener(this);
		layout_layout = (LinearLayout) findViewById(R.id.order_detals_zhuan_layout);
		img = (ImageView) findViewById(R.id.order_detals_zhuan_img);

		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// With a translucent status bar the content draws under it, so the placeholder view is
			// made visible to take up that height.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		// 接单按钮
		bt = (Button) findViewById(R.id.order_detals_bt);
		bt.setOnClickListener(this);
		// 百度地图位置
		mMapView = (MapView) findViewById(R.id.broker_map);
		// The map and geocoder are ready by the end of findViews. getData's reverse-geocode call
		// needs mSearch to exist before it runs.
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * The request and its callback run only after findViews has bound every view the callback
	 * writes to.
	 */
	@Override
	protected void getData() {
		// The loading animation stays on until the callback closes it: on a "0" code or on a
		// network failure.
		ProessDilogs.getProessAnima(img, this);
		HttpUtils httpUtils = new HttpUtils();
		// Sends the app-wide cookie store so the server sees the logged-in session.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		String orderId = intent.getStringExtra("orderId");
		params.addBodyParameter("orderId", orderId);
		// 账户类型
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://app-server.example/rest/app/service/farmer/order_detail",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Any code other than "0" and "-10000" is ignored, and the screen is
							// left as it is.
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout_layout);
								// The order fields are read from the object JSONDemo returns, not
								// from the top-level response. A missing key makes getString
								// throw, and the rest of the fill is skipped.
								JSONObject object = JSONDemo
										.getMyJsonMapData(responseInfo.result);
								// 拨打电话
								phone = object.getString("phone");
								String age = object.getString("age");
								ordersId = object.getString("order_id");
								// 经纬度
								String lon = object.getString("gps_x");
								String lat = object.getString("gps_y");
								String photo = object.getString("photo");
								String slogon = object.getString("slogon");
								String category_text = object
										.getString("category_text");
								// For example, an age of "45" is shown as "45岁".
								ageTextView.setText(age + "岁");
								// With no slogan, the slogan text and its icon and title are all
								// hidden rather than left blank.
								if (StringTools.isNotEmpty(slogon)) {
									slogon_gongying.setText(slogon);
								} else {
									imageView.setVisibility(View.GONE);
									textView.setVisibility(View.GONE);
									slogon_gongying.setVisibility(View.GONE);
								}
								// With no photo URL, the placeholder image is shown instead.
								if (StringTools.isNotEmpty(photo)) {
									Uri photoUri = Uri.parse(photo);
									iconView.setImageURI(photoUri);
								} else {
									GenericDraweeHierarchy hierarchy = iconView
											.getHierarchy();
									hierarchy
											.setPlaceholderImage(R.drawable.defult_farmer);
								}

								detals_project_name.setText(object
										.getString("title"));
								detals_project_address.setText(object
										.getString("address"));
								detals_project_description.setText(object
										.getString("description"));
								detals_project_weight.setText(object
										.getString("weight") + "kg");
								rel_nameTxt
										.setText(object.getString("rel_name"));
								// Distance from the app's stored position to the order. gps_y is
								// passed as the latitude and gps_x as the longitude, the same
								// pairing that searchButtonProcess uses.
								String dis = BaiDuUtils
										.getDis(MyAplication.latitude,
												MyAplication.longitude, QntUtils
														.getDouble(lat),
												QntUtils.getDouble(lon));
								detals_project_disances.setText(dis);
								detals_project_category_text
										.setText(category_text);
								// Each URL both goes into images and gets its own thumbnail row,
								// so the strip's order matches the array.
								JSONArray array = object.getJSONArray("imgs");
								for (int i = 0; i < array.length(); i++) {
									BeanBanner imBanner = new BeanBanner();
									JSONObject imgObject = array
											.getJSONObject(i);
									String img_url = imgObject
											.getString("img_url");
									imBanner.setPath(img_url);
									images.add(imBanner);
									getLayout(img_url);
								}
								if (!images.isEmpty()) {
									Uri uri = Uri.parse(images.get(0).getPath());
									my_image_viewds.setImageURI(uri);
								}

								// Runs inside the try. A coordinate that Float.valueOf cannot
								// parse throws NumberFormatException, which the catch below
								// swallows, so no marker is placed.
								searchButtonProcess(lat, lon);
							} else if (TextUtils.equals(code, "-10000")) {
								startActivity(new Intent(
										FarmerOrderDetalsActivity.this,
										ZhuDengActivity.class));
							}

						} catch (JSONException | NumberFormatException e) {
							// JSON and number errors are only logged. Views set before the failure
							// stay as they are.
							e.printStackTrace();
						}
					}

					// Closes the loading animation so the layout shows even though it is empty.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProessDilogs.closeAnimation(img, layout_layout);
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void setListener() {

	}

	/**
	 * 输入坐标
	 */
	public void searchButtonProcess(String lat, String lon) {
		// Parsed as float, so the coordinates lose precision beyond about seven significant
		// digits. The result arrives later in onGetReverseGeoCodeResult.
		Float aFloat = Float.valueOf(lat);
		Float aFloat2 = Float.valueOf(lon);
		LatLng ptCenter = new LatLng(aFloat, aFloat2);
		// 发起反地理编码检索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detals_phone:
			// A null phone skips the dial intent. An all-space number trims to "" and also skips
			// it.
			if (phone != null) {
				phone = phone.trim();
			}
			if (phone != null && !phone.equals("")) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			AndroidUtils.getPhone(getApplicationContext(), phone);
			break;
		case R.id.order_detals_bt:
			// 接单
			boolean realMing = AndroidUtils.getRealMing(this);
			if (realMing) {
				getJieDan(ordersId);
			}
			break;
		}
	}

	// 接单
	private void getJieDan(String orderId) {
		// Sends ordersId from the detail response. Before that response it is null.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		// 订单
		params.addBodyParameter("order_id", orderId);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app-server.example/rest/app/service/broker/receive_order",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String code = jsonObject.getString("code");
							// On success, opens the product-order screen for the same order and
							// finishes this one so Back does not return to it.
							if (code.equals("0")) {
								Intent intent = new Intent(
										FarmerOrderDetalsActivity.this,
										ProductOrderFragmentActivity.class);
								intent.putExtra("orderId", ordersId);
								startActivity(intent);
								FarmerOrderDetalsActivity.this.finish();
							} else if (TextUtils.equals(code, "-1")) {
								Toast.makeText(getApplicationContext(), "订单已处理", Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 返回键
	public void back(View v) {
		BackUtils.backState(v);
	}

	// 百度地图
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Handles forward geocoding. getData only starts reverse geocoding, so this path is
		// reached only by a forward search.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(FarmerOrderDetalsActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clears earlier overlays so only one marker is on the map, then centres the map on it.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude,
				result.getLocation().longitude);
		Toast.makeText(FarmerOrderDetalsActivity.this, strInfo,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed reverse lookup shows a toast and leaves the map unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(FarmerOrderDetalsActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		// Shows the address the reverse lookup resolved for the order's coordinates.
		Toast.makeText(FarmerOrderDetalsActivity.this, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		// Forwards lifecycle events to the MapView, which needs them to pause and resume its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁地图和检索
		mMapView.onDestroy();
		// Releases the geocoder, which findViews created, when the screen is destroyed.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or "not found" stops here. Other error codes fall through to the checks
		// below.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(FarmerOrderDetalsActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Rebuilds suggest from this result's POIs, skipping null entries and those with no
			// name, then clears the map overlays.
			suggest.clear();
			List<PoiInfo> allAddr = result.getAllPoi();
			for (int i = 0; i < allAddr.size(); i++) {
				PoiInfo poiAddrInfo = allAddr.get(i);
				if (poiAddrInfo != null) {
					if (poiAddrInfo.name != null) {
						BeanAddress bean = new BeanAddress();
						String name = poiAddrInfo.name;
						bean.setName(name);
						String address = poiAddrInfo.address;
						bean.setAddress(address);
						suggest.add(bean);
					}
				}
			}
			mBaiduMap.clear();
		}
		// For an ambiguous keyword the toast lists the suggested cities. For cities A and B it
		// reads "在A,B,找到结果", with a comma after each city.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(FarmerOrderDetalsActivity.this, strInfo,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Adds one thumbnail row to image_layout_order. A tap opens the full picture for this path.
	 */
	public void getLayout(final String path) {
		Uri uri = Uri.parse(path);
		LayoutInflater from = LayoutInflater.from(this);
		// Inflated without a parent so the row can be added by hand below. Its layout params come
		// from addView's defaults.
		View layout = from.inflate(R.layout.fragment_track_banner, null);
		SimpleDraweeView my_image = (SimpleDraweeView) layout
				.findViewById(R.id.track_my_image_view);
		my_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FarmerOrderDetalsActivity.this,
						DriverPictureActivity.class);
				intent.putExtra("picture", path);
				startActivity(intent);
			}
		});
		my_image.setImageURI(uri);
		// Rows are only ever added, so running getData twice on the same screen would show each
		// image twice.
		image_layout_order.addView(layout);

	}
}
