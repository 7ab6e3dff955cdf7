/*
 * Shows a paged list of nearby farmer orders, fetched by POST with the device's stored
 * coordinates. initView inflates the layout and init wires the list. BaseFragment's getData hook
 * sends the first request, and each load-more gesture sends another after a two-second delay. Both
 * paths run getDatas, whose callback turns each JSON item into a BeanFilter, appends it to the
 * shared datas list and advances the page counter index. Tapping a row opens the order detail
 * screen with that row's order id.
 */
package com.melledex.mimaijinfu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.FarmerOrderDetalsActivity;
import com.melledex.mimaijinfu.adapter.FilterAdapter;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanFilter;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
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

public class FilterFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private XListView listView;
	private FilterAdapter adapter;
	/**
	 * Backing list handed to the adapter; rows are only appended, never removed, so a row's
	 * position stays fixed for onItemClick.
	 */
	List<BeanFilter> datas;
	private LinearLayout layout;
	private ImageView img;
	private ImageView imgNone;
	private Handler mHandler;
	/**
	 * Zero-based page number sent as page_index. It rises by one only after a non-empty page
	 * parses, so a failed or rejected request retries the same page: the first load sends 0 and
	 * the next load-more sends 1.
	 */
	private int index = 0;


	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		View view = inflaters.inflate(R.layout.fragment_filter_listview,
				container, false);
		init(view);

		return view;
	}

	private void init(View view) {
		layout = (LinearLayout) view.findViewById(R.id.filter_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.filter_kfcs_img);
		imgNone = (ImageView) view.findViewById(R.id.filter_kfc_none);
		listView = (XListView) view.findViewById(R.id.filter_listView);
		datas = new ArrayList<BeanFilter>();

		listView.setOnItemClickListener(this);

		// A transparent selector and zero divider height remove the list's default press highlight
		// and row separators.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				
			}

			@Override
			public void onLoadMore() {
				// Waits 2000 ms, then acts only when at least one row is loaded. A non-empty datas
				// implies the adapter exists, because both are set in the same success branch.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (datas.size() != 0) {
							// getDatas is asynchronous, so this notify only redraws the current
							// rows and onLoad ends the footer spinner before the new page arrives;
							// the page itself is shown by onSuccess.
							getDatas();
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);
				
			}
		});
		// Created last in init; the listener above reads it only when load-more fires, which
		// happens after init has returned.
		mHandler = new Handler();
	}
	
	
	 private void onLoad() {  
		listView.stopLoadMore(); 
	    }  


	@Override
	protected void getFindById(View view) {

	}

	@Override
	protected void getData() {
		getDatas();

	}


	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also finishes its host activity.
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				FarmerOrderDetalsActivity.class);
		// The position indexes datas directly; the detail screen receives the order id under the
		// key orderId.
		intent.putExtra("orderId", datas.get(position).getOrderId());
		startActivity(intent);
	}
	
	/**
	 * 请求数据
	 */
	private void getDatas() {
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils httpUtils = new HttpUtils();
		// The shared cookie store sends the session cookies with this request.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// gps_x carries longitude and gps_y latitude, the same way the response items are read
		// below.
		params.addBodyParameter("gps_x",
				QntUtils.getdoubleToString(MyAplication.longitude));
		params.addBodyParameter("gps_y",
				QntUtils.getdoubleToString(MyAplication.latitude));
		params.addBodyParameter("page_index", QntUtils.getString(index));
		String url = "https://api.example/rest/app/service/broker/near_farmer_order";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					private JSONArray array;

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the spinner stops and index is left unchanged. The toast is
						// skipped when the fragment is detached.
						Log.e("", "");
						ProessDilogs.closeAnimation(img, layout);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A detached fragment has no context for toasts or intents, so the
						// response is dropped and the spinner is left running.
						if (getActivity() == null) {
							return;
						}
						ProessDilogs.closeAnimation(img, layout);
						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							final String code = obj.getString("code");
							if (TextUtils.equals(code, "0")) {
								List<BeanFilter> beanFilters = new ArrayList<BeanFilter>();
								// Items come from the array that JSONDemo.getJsonData extracts
								// from the same body. A missing key in any item throws
								// JSONException, which drops the whole page, so addAll and index++
								// are both skipped.
								array = JSONDemo.getJsonData(responseInfo.result);
								if (array.length() != 0) {
									for (int i = 0; i < array.length(); i++) {
										BeanFilter beanFilter = new BeanFilter();
										JSONObject object = array
												.getJSONObject(i);
										String photo = object.getString("photo");
										beanFilter.setImg(photo);
										String long_x = object.getString("gps_x");
										String lat_y = object.getString("gps_y");
										// Distance from the device to the order; each point is
										// passed latitude first, so the item's gps_y goes before
										// its gps_x.
										String dis = BaiDuUtils.getDis(
												MyAplication.latitude,
												MyAplication.longitude,
												QntUtils.getDouble(lat_y),
												QntUtils.getDouble(long_x));
										String address = object
												.getString("address");
										beanFilter.setAddress(address);
										beanFilter.setDistance(dis);
										beanFilter.setName(object
												.getString("title"));
										beanFilter.setAmount(object
												.getString("weight"));
										beanFilter.setType(object
												.getString("category_text"));
										beanFilter.setOrderId(object
												.getString("order_id"));
										// Every weight is labelled in kilograms.
										beanFilter.setUnit("kg");
										beanFilters.add(beanFilter);
									}
									
									// A non-empty page re-enables pull-to-load. The adapter is
									// created once around datas itself, so later pages only need
									// notifyDataSetChanged.
									listView.setPullLoadEnable(true);
									datas.addAll(beanFilters);
									if (datas.size() == 0) {
										imgNone.setVisibility(View.VISIBLE);
									}
									index++;

									if (getActivity() != null) {
										if (adapter == null) {
											adapter = new FilterAdapter(
													getActivity(), datas,
													R.layout.melledex_filter_item);
											listView.setAdapter(adapter);
										}
										adapter.notifyDataSetChanged();
									}
								}else{
									// An empty page marks the end: load-more is turned off and
									// index does not advance.
									listView.setPullLoadEnable(false);
									Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
								}

							} else if (TextUtils.equals(code, "-10000")) {
								// 请先登录
								startActivity(new Intent(getActivity(),
										ZhuDengActivity.class));

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}


}
