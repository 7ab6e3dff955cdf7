/*
 * Shows a paged list of brokers near the location held in MyAplication, fetched by POST using the
 * shared cookie store and the current page number. Each parsed response is appended to datas, the
 * page counter is advanced, the adapter is created once, and pull-to-load-more is switched on or
 * off depending on whether the page held any rows. Load-more waits two seconds on mHandler and
 * then requests the next page. Tapping a row opens OrderProcureActivity with that broker's id as
 * "mid". The map icon opens the location screen only when MyAplication.provinces is set, and
 * otherwise offers the system location settings.
 */
package com.melledex.mimaijinfu.farmer.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.HomePublishFoodActivity;
import com.melledex.mimaijinfu.adapter.NearBrokerAdapter;
import com.melledex.mimaijinfu.baidumap.LocationActivity;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanNearBroker;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.CustomDialog;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfusteward.R;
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

public class NearBrokerActivity extends BaseActivity  implements View.OnClickListener {
	private XListView listView;
	private ImageView img; // 进度
	/**
	 * Page number sent as page_index. It starts at 0 and goes up by one after each response that
	 * parses, so requests send 0, 1, 2 and so on.
	 */
	private int index = 0;
	private ImageView imgNone;
	private ImageView BaiduImg;
	/**
	 * Built lazily on the first parsed response around datas itself, so later addAll calls only
	 * need notifyDataSetChanged.
	 */
	private NearBrokerAdapter adapter;
	private LinearLayout layout;
	/**
	 * The load-more listener reads this field only when it fires, so the field must be assigned
	 * before the list can trigger load-more.
	 */
	private Handler mHandler;
	/**
	 * Backing list shared with the adapter; row positions from item clicks index straight into it.
	 */
	List<BeanNearBroker> datas;
	private LinearLayout farmer_to_broker_biao;

	@Override
	@SuppressLint("InlinedApi")
	protected void findViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_near_broker);
		farmer_to_broker_biao = (LinearLayout) findViewById(R.id.farmer_to_broker_biao);
		farmer_to_broker_biao.setOnClickListener(this);
		View statusBarview = findViewById(R.id.det_snear_tar);
		// The placeholder status-bar view is made visible only on the API levels where the status
		// bar is made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		BaiduImg = (ImageView) findViewById(R.id.farmer_slidmenu_baiDuMAP);
		BaiduImg.setOnClickListener(this);
		this.layout = (LinearLayout) findViewById(R.id.new_broker_kfcs_layout);
		this.img = (ImageView) this.findViewById(R.id.new_broker_kfcs_img);
		this.imgNone = (ImageView) this.findViewById(R.id.new_broker_kfc_none);
		this.listView = (XListView) findViewById(R.id.near_brlker_listView);
		this.datas = new ArrayList<BeanNearBroker>();
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		// Only load-more does any work; pull-to-refresh is left empty.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The two-second delay runs on the main thread. The size check means load-more
				// does nothing until a first page has produced rows. getDatas is asynchronous, so
				// the notify and stopLoadMore here run before the new page arrives; the success
				// callback notifies the adapter again.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//上啦加载数据
						if (datas.size() != 0) {
							getDatas();
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);
			}
		});
		mHandler = new Handler();
		this.listView = (XListView) findViewById(R.id.near_brlker_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NearBrokerActivity.this,
						OrderProcureActivity.class);
				// The broker id of the tapped row becomes the "mid" extra that
				// OrderProcureActivity posts back to the server.
				String mid = datas.get(position).getBroker_id();
				intent.putExtra("mid", mid);
				startActivity(intent);
			}
		});
	}

	/**
	 * Ends the footer's loading state; it is called right after a load-more request is sent.
	 */
	private void onLoad() {
		this.listView.stopLoadMore();
	}

	private void getDatas() {
		// Starts the progress animation on img before the request goes out.
		ProessDilogs.getProessAnima(img, this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// Longitude is sent as gps_x and latitude as gps_y; each list item uses the same pairing
		// below.
		params.addBodyParameter("gps_x", QntUtils.getdoubleToString(MyAplication.longitude));
		params.addBodyParameter("gps_y", QntUtils.getdoubleToString(MyAplication.latitude));
		params.addBodyParameter("page_index", QntUtils.getString(this.index));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/farmer/near_broker", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("", "");
				ProessDilogs.closeAnimation(img, layout);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					if (jsonObject.getString("code").equals("0")) {
						ProessDilogs.closeAnimation(img, layout);
					}
					List<BeanNearBroker> list = new ArrayList<BeanNearBroker>();
					// Every item must carry all ten keys. A missing key makes getString throw
					// JSONException, which is caught at the end, so that page adds no rows and
					// does not advance index.
					JSONArray array = JSONDemo.getJsonData(info.result);
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							BeanNearBroker nearBroker = new BeanNearBroker();
							JSONObject object = array.getJSONObject(i);
							String phone = object.getString("phone");
							String photo = object.getString("photo");
							String gps_x = object.getString("gps_x");
							String gps_y = object.getString("gps_y");
							String rel_name = object.getString("rel_name");
							String category_text = object.getString("category_text");
							String broker_id = object.getString("broker_id");
							String end_price = object.getString("end_price");
							String start_price = object.getString("start_price");
							String weight = object.getString("weight");
							nearBroker.setBroker_id(broker_id);
							// Distance runs from the stored latitude and longitude to the item's
							// gps_y (latitude) and gps_x (longitude).
							String dis = BaiDuUtils.getDis(MyAplication.latitude, MyAplication.longitude,
									QntUtils.getDouble(gps_y), QntUtils.getDouble(gps_x));
							nearBroker.setImage_icon(photo);
							nearBroker.setJuLI(dis);
							nearBroker.setBroker_id(broker_id);
							nearBroker.setName(rel_name);
							nearBroker.setWeight(weight);
							// A start price of "2.1" and an end price of "2.5" are shown as
							// "2.1~2.5".
							nearBroker.setPrice(start_price + "~" + end_price);
							nearBroker.setXuqiu(category_text);
							nearBroker.setPhone(phone);
							list.add(nearBroker);
						}
						// 设置可以加载
						NearBrokerActivity.this.listView.setPullLoadEnable(true);
					} else {
						// An empty page turns off pull-to-load and shows a toast, so no further
						// pages are requested by pulling.
						NearBrokerActivity.this.listView.setPullLoadEnable(false);
						// 停止加载
						Toast.makeText(getApplicationContext(), "已加载完毕", Toast.LENGTH_SHORT).show();
					}

					NearBrokerActivity.this.datas.addAll(list);
					// The empty placeholder appears only when no rows were loaded at all, meaning
					// the first page came back empty.
					if (datas.size() == 0) {
						imgNone.setVisibility(View.VISIBLE);
					}
					// Advanced even for an empty page, as long as the JSON parsed.
					index = index + 1;
					if (adapter == null) {
						adapter = new NearBrokerAdapter(getApplicationContext(),
								datas, R.layout.item_near_broker);
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void getData() {
		getDatas();
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Hands the tapped view to BackUtils.backState.
	 */
	public void back(View views) {
		BackUtils.backState(views);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.farmer_slidmenu_baiDuMAP:
			// A non-null provinces value is treated as proof that a location is available; without
			// it the map screen is not opened.
			if (MyAplication.provinces != null) {
				intent = new Intent(this, LocationActivity.class);
				intent.putExtra("url", "https://app.example/rest/app/service/farmer/near_broker_map");
				intent.putExtra("LEVEL", "farmer");
				startActivity(intent);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("您需要开启定位权限");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// Opens the system location settings with request code 0 after the
								// dialog closes.
								startActivityForResult(intent, 0);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.farmer_to_broker_biao:
			// Publishing opens only when AndroidUtils.getRealMing returns true for this activity.
			if(AndroidUtils.getRealMing(NearBrokerActivity.this)){
				 Intent intentweb01 = new Intent(this, HomePublishFoodActivity.class);
				 startActivity(intentweb01);
			}
			break;
		default:
			break;
		}
	}

}
