/*
 * Shows a Baidu map with the device's own position and a marker for each record fetched from a
 * server, and opens a detail screen when a marker's info panel is tapped. findViews sets up the
 * map and starts a LocationClient whose listener moves the position dot and centres the map once.
 * getData posts the position stored in MyAplication to the "url" extra, turns each returned record
 * into an OverlayItem, and addMarker attaches that item to its marker. Marker clicks fill the
 * shared info panel through popupInfo, map clicks hide it, and the "LEVEL" extra picks both the
 * JSON keys read and the screen opened.
 */
package com.melledex.mimaijinfu.baidumap;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.melledex.mimaijinfu.activity.FarmerOrderDetalsActivity;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.DriverDetalsActivity;
import com.melledex.mimaijinfu.farmer.activity.OrderProcureActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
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

public class LocationActivity extends BaseActivity implements View.OnClickListener {
	
	BaiduMap mBaiduMap;
	MapView mMapView;
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Filled by getData's callback and never cleared here, so a second successful call would
	 * append to the items already there and add their markers again.
	 */
	private List<OverlayItem> listBean = new ArrayList<OverlayItem>();
	/**
	 * True until the first location fix; the listener clears it after centring the map, so later
	 * fixes only move the position dot.
	 */
	boolean isFirstLoc = true;
	/**
	 * Info panel shown on marker click and hidden on map click; popupInfo caches its child views
	 * in its tag.
	 */
	private LinearLayout mMarkerInfoLy;
	
	/**
	 * Role from the "LEVEL" extra: "driver", "farmer" or "broker" select which coordinate keys
	 * getData reads and which activity a panel tap opens; any other value matches no branch in
	 * either place.
	 */
	private String levelSatring;
	
	TextView requestLocButton ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);

		View statusBarview = findViewById(R.id.det_map_snear_tar);
		// On KitKat and later the status bar is made translucent so content draws beneath it, and
		// the det_map_snear_tar view is made visible to occupy that strip; on older releases it
		// keeps its layout visibility.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		Intent intent = getIntent();
		levelSatring = intent.getStringExtra("LEVEL");
		
		mMarkerInfoLy = (LinearLayout) findViewById(R.id.id_marker_info);
		requestLocButton = (TextView) findViewById(R.id.button_meshi);
		requestLocButton.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		// Button label and mode start as NORMAL together; onClick relies on them staying in step
		// when it toggles.
		requestLocButton.setText("普通");
		mCurrentMode = LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// GPS is allowed, coordinates come in Baidu's bd09ll latitude/longitude system used by the
		// map, and a 1000 ms scan span makes myListener fire about once a second until onDestroy
		// stops the client.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void back(View v){
		BackUtils.backState(v);
	}

	@Override
	protected void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Reuses the cookie store held in MyAplication so this request carries the same cookies as
		// the app's other calls.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		// gps_x carries the longitude and gps_y the latitude; the same pairing is used when the
		// records are read back.
		params.addBodyParameter("gps_x", MyAplication.longitude + "");
		params.addBodyParameter("gps_y", MyAplication.latitude + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, getIntent().getStringExtra("url"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Only code "0" counts as success; any other code opens
							// ZhuDengActivity and no markers are added.
							if (TextUtils.equals(
									jsonObject.getString("code"), "0")) {
								// Declared outside the loop, so if levelSatring matches none of
								// the three roles they stay null for every record.
								String gps_x = null;
								String gps_y = null;
								JSONArray array = jsonObject.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									OverlayItem overlayItem = new OverlayItem();
									JSONObject object = array.getJSONObject(i);
									// driver records carry start_gps_x/start_gps_y, farmer and
									// broker records gps_x/gps_y; only farmer records supply
									// broker_id, which a panel tap later passes to
									// OrderProcureActivity as "mid".
									if (TextUtils.equals(levelSatring, "driver")) {
										gps_x = object.getString("start_gps_x");
										gps_y = object.getString("start_gps_y");
									} else if (TextUtils.equals(levelSatring, "farmer")) {
										gps_x = object.getString("gps_x");
										gps_y = object.getString("gps_y");
										String broker_id = object.getString("broker_id");
										overlayItem.setBroker_id(broker_id);
									} else if (TextUtils.equals(levelSatring, "broker")) {
										gps_x = object.getString("gps_x");
										gps_y = object.getString("gps_y");
									}
									// getString throws JSONException on a missing key; the catch
									// below then ends parsing, items already added stay in
									// listBean, and neither markers nor listeners are set up for
									// this response.
									String rel_name = object.getString("rel_name");
									String order_id = object.getString("order_id");
									String title = object.getString("title");
									String level = object.getString("level");
									// Distance from the stored device position to the record;
									// arguments go latitude, longitude, latitude, longitude, hence
									// gps_y before gps_x.
									String dis = BaiDuUtils.getDis(MyAplication.latitude,MyAplication.longitude,QntUtils.getDouble(gps_y), QntUtils.getDouble(gps_x));
									String img = object.getString("photo");
									String age = object.getString("age");
									overlayItem.setGps_xs(QntUtils.getDouble(gps_x));
									overlayItem.setGps_ys(QntUtils.getDouble(gps_y));
									overlayItem.setIconString(img);
									overlayItem.setTitle(title);
									overlayItem.setNameString(rel_name);
									overlayItem.setLevel(level);
									overlayItem.setAgeString(age);
									overlayItem.setDisString(dis);
									overlayItem.setOrder_Id(order_id);
									listBean.add(overlayItem);
								}
								// Markers are drawn and the marker and map click listeners
								// registered only after the whole array has parsed.
								addMarker(listBean);
								onclister();
								initMapClickEvent();
							}else {
								startActivity(new Intent(LocationActivity.this, ZhuDengActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Adds one marker per item, its icon rendered from getLaytout's view for the item's level, at
	 * zIndex 5, and stores the OverlayItem in the marker's extra Bundle under "info" so the click
	 * listener can read it back; afterwards the map moves to the last item's position, not to a
	 * view fitting all markers.
	 */
	private void addMarker(List<OverlayItem> infos) {
		LatLng point = null;
		for (OverlayItem info : infos) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromView(getLaytout(info.getLevel()));
			// LatLng takes latitude first, so gps_ys comes before gps_xs.
			point = new LatLng(info.getGps_ys(), info.getGps_xs());
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(5);
			
			Marker markers = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			markers.setExtraInfo(bundle);
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * Builds a fresh marker view on each call; level "1" gets the location_mm_farmer placeholder,
	 * "2" gets location_mm_broker, and any other level keeps what the item_map_maker_icon layout
	 * sets.
	 */
	private View getLaytout(String level){
		View view = LayoutInflater.from(this).inflate(R.layout.item_map_maker_icon, null);
		SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.item_map_maker_icon_icon);
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
		if (TextUtils.equals(level, "1")) {
			hierarchy.setPlaceholderImage(R.drawable.location_mm_farmer);
		}else if (TextUtils.equals(level, "2")) {
			hierarchy.setPlaceholderImage(R.drawable.location_mm_broker);
		}
		return view;
	}
	
	private void onclister() {
		// Reads back the OverlayItem stored by addMarker, shows the info panel and fills it
		// through popupInfo; returning true marks the click as handled.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				final OverlayItem info;
				info = (OverlayItem) marker.getExtraInfo().get("info");
				TextView location = new TextView(getApplicationContext());
				location.setBackgroundResource(R.drawable.mm_deng_user);
				location.setPadding(30, 20, 30, 50);
				location.setText(info.getTitle());
				LatLng ll = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 47;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				mMarkerInfoLy.setVisibility(View.VISIBLE);
				popupInfo(mMarkerInfoLy, info);
				return true;
			}
		});
	}

	private void initMapClickEvent() {
		// A tap on empty map hides the info panel and any info window; POI taps return false and
		// are not handled here.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mMarkerInfoLy.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * MapView needs the activity's pause, resume and destroy calls forwarded to it.
	 */
	@Override
	protected void onPause() {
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
		// Location updates stop before the map is destroyed, and mMapView is set to null so a fix
		// still arriving returns early at the listener's null check.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Cached child views of the info panel, kept as the panel's tag so findViewById runs only on
	 * the first popup.
	 */
	private class ViewHolder {
		SimpleDraweeView draweeView;
		TextView infoName;
		TextView infoDistance;
		TextView infoTitle;
		TextView infoAge;
		ImageView imgLevel;
		LinearLayout layout;
	}

	protected void popupInfo(LinearLayout mMarkerLy, final OverlayItem info) {
		if (mMarkerLy.getTag() == null) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.draweeView = (SimpleDraweeView) mMarkerLy.findViewById(R.id.info_icon);
			viewHolder.infoName = (TextView) mMarkerLy.findViewById(R.id.info_name);
			viewHolder.infoDistance = (TextView) mMarkerLy.findViewById(R.id.info_distance);
			viewHolder.infoAge = (TextView) mMarkerLy.findViewById(R.id.info_age);
			viewHolder.infoTitle = (TextView) mMarkerLy.findViewById(R.id.info_title);
			// mMarkerLy itself has the id id_marker_info, and findViewById checks the view it is
			// called on first, so layout is the whole panel and a tap anywhere on it fires the
			// listener set below.
			viewHolder.layout = (LinearLayout) mMarkerLy.findViewById(R.id.id_marker_info);
			viewHolder.imgLevel = (ImageView) mMarkerLy.findViewById(R.id.info_level);
			mMarkerLy.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) mMarkerLy.getTag();
		// The distance gets the "距您" prefix and the age the "岁" suffix.
		viewHolder.infoDistance.setText("距您" + info.getDisString());
		viewHolder.infoName.setText(info.getNameString());
		viewHolder.infoTitle.setText(info.getTitle());
		viewHolder.infoAge.setText(info.getAgeString()+"岁");
		Uri uri = Uri.parse(info.getIconString());
		viewHolder.draweeView.setImageURI(uri);
		// Only levels "1" and "2" set a badge; for other levels imgLevel keeps its current
		// background, which may be one set by an earlier popup on this reused panel.
		if (TextUtils.equals(info.getLevel(), "1")) {
			viewHolder.imgLevel.setBackgroundResource(R.drawable.mm_ee_farmer);
		}else if (TextUtils.equals(info.getLevel(), "2")) {
			viewHolder.imgLevel.setBackgroundResource(R.drawable.mm_ee_broker);
		}
		// The listener is replaced on every popup so it uses the info of the marker tapped last.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// driver opens DriverDetalsActivity with orderId, broker opens
				// FarmerOrderDetalsActivity with the item's level and orderId, farmer opens
				// OrderProcureActivity with the broker id as "mid"; other roles do nothing.
				if (TextUtils.equals(levelSatring, "driver")) {//司机
					Intent intent = new Intent(LocationActivity.this, DriverDetalsActivity.class);
					intent.putExtra("orderId", info.getOrder_Id());
					startActivity(intent);
				} else if (TextUtils.equals(levelSatring, "broker")) {//经纪人
					Intent intent2 = new Intent(LocationActivity.this, FarmerOrderDetalsActivity.class);
					intent2.putExtra("LEVEL", info.getLevel());
					intent2.putExtra("orderId", info.getOrder_Id());
					startActivity(intent2);
				} else if (TextUtils.equals(levelSatring, "farmer")) {//农户
					Intent intent3 = new Intent(LocationActivity.this,
							OrderProcureActivity.class);
					intent3.putExtra("mid", info.getBroker_id());
					startActivity(intent3);
				}

			}
		});
	}
	private MyLocationConfiguration.LocationMode mCurrentMode;

	@Override
	public void onClick(View v) {
		// Toggles between NORMAL and FOLLOWING, labelling the button with the mode now in effect
		// and re-applying the configuration; any other mode is left unchanged.
		switch (mCurrentMode) {
		case NORMAL:
			requestLocButton.setText("跟随");
			mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
			break;
		case FOLLOWING:
			requestLocButton.setText("普通");
			mCurrentMode = LocationMode.NORMAL;
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
			break;
		default:
			break;
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is skipped, and a null map view means onDestroy has already run.
			if (location == null || mMapView == null) {
				return;
			}
			// Accuracy is the fix's radius; the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix centres the map, at zoom 18; later fixes update the dot without
			// moving the camera here.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
			}
			String country = location.getCountry();
			String city = location.getCity();
			String address = location.getAddrStr();
			String addrStr = location.getAddrStr();
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
