/*
 * Shows a paged list of track orders, fetched by POST with request type "2" from the URL passed in
 * the host activity's intent. Each getDatas call sends the current page index and turns every
 * returned item into a BeanOrderTrack02. It appends those rows to the datas list and then advances
 * index, so repeated calls walk through the pages. Pull-to-load-more calls getDatas again after a
 * two-second delay, and an empty page switches load-more off. Tapping a row closes the host
 * activity and opens EvaluateActivity for that order.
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

import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.adapter.OrderTrackAdapter02;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanOrderTrack02;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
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

public class MyTrackOrderFragment02 extends BaseFragment implements AdapterView.OnItemClickListener {
	private XListView listView;
	private ImageView img;
	private LinearLayout layout, imgNone;
	private Handler mHandler;
	/**
	 * Sent as page_index and starting at 1. It is incremented only inside the code "0" branch of
	 * onSuccess, so failed or rejected requests retry the same page.
	 */
	private int index = 1;
	/**
	 * The adapter is built over this same list instance, so appending to it and notifying the
	 * adapter is enough to show new rows.
	 */
	List<BeanOrderTrack02> datas;
	private OrderTrackAdapter02 adapter;
	/**
	 * Read from the host activity's "url" extra in initView; getDatas posts every page request to
	 * it.
	 */
	private String url;

	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		View view = inflaters.inflate(R.layout.fragment_order, container,
				false);
		url = getActivity().getIntent().getStringExtra("url");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout = (LinearLayout) view.findViewById(R.id.my_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.my_kfcs_img);
		imgNone = (LinearLayout) view.findViewById(R.id.my_kfc_none);
		listView = (XListView) view.findViewById(R.id.my_order_listView);
		// Created before any request is sent, because both onSuccess and onLoadMore read this
		// list.
		datas = new ArrayList<BeanOrderTrack02>();
		// 设置监听Item点击事件
		listView.setOnItemClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Fetches the next page two seconds after load-more fires, but only once some rows
				// exist. While datas is empty nothing is requested and stopLoadMore is not called.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (datas.size() != 0) {
							getDatas();
							// adapter is non-null here because datas can only be non-empty after
							// onSuccess has created it. These two calls run as soon as getDatas
							// returns, before its asynchronous response arrives.
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);

			}
		});
		// The Handler binds to the looper of the thread running getFindById; onLoadMore posts its
		// delayed work through it.
		mHandler = new Handler();
	}

	private void onLoad() {
		listView.stopLoadMore();
	}

	@Override
	protected void getData() {
		getDatas();
	}

	/**
	 * Starts the loading animation on img and posts page_index, type "2" and acc_type. The
	 * response arrives later in the callback, which does nothing once the fragment has no
	 * activity.
	 */
	private void getDatas() {
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils httpUtils = new HttpUtils();

		// Uses the application-wide cookie store, so cookies held there go out with the request.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();

		params.addBodyParameter("page_index", QntUtils.getString(index));
		params.addBodyParameter("type", "2");
		params.addBodyParameter("acc_type", MyAplication.ROLE);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Log.e("", "");
						// The fragment may have been detached while the request was in flight, and
						// the Toast and views need a live activity.
						if (getActivity() == null) {
							return;
						}
						ProessDilogs.closeAnimation(img, layout);
						Toast.makeText(getActivity(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(
									arg0.result);
							String code = jsonObject.getString("code");
							// Only code "0" is parsed. Code "-10000" opens ZhuDengActivity; any
							// other code leaves the animation running and shows nothing.
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);
								List<BeanOrderTrack02> newDatas = new ArrayList<BeanOrderTrack02>();
								// Every element must carry all eight string keys. A missing one
								// makes getString throw, which skips the whole page before
								// anything is appended.
								JSONArray array = JSONDemo.getJsonData(arg0.result);

								if (array.length() != 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										BeanOrderTrack02 detals = new BeanOrderTrack02();
										String title = object
												.getString("title");
										String category_text = object
												.getString("category_text");
										String order_weight = object
												.getString("weight");
										String start_address = object
												.getString("start_address");
										String end_address = object
												.getString("end_address");
										String member_car_id = object
												.getString("member_car_id");
										String member_pub_id = object
												.getString("member_pub_id");
										String order_id = object
												.getString("order_id");

										detals.setTitle(title);
										detals.setCategory_text(category_text);
										// Weight is stored with a unit suffix, e.g. "12" becomes
										// "12kg".
										detals.setOrder_weight(order_weight
												+ "kg");
										detals.setStart_address(start_address);
										detals.setEnd_address(end_address);
										detals.setMember_car_id(member_car_id);
										detals.setMember_pub_id(member_pub_id);
										detals.setOrder_id(order_id);
										newDatas.add(detals);
									}

									// 设置加载
									listView.setPullLoadEnable(true);
								} else {

									// An empty page ends paging: load-more is disabled and a toast
									// reports that everything is loaded.
									listView.setPullLoadEnable(false);
									if (getActivity() == null)
										return;
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								datas.addAll(newDatas);

								// The empty-state view appears only when no rows exist after this
								// page; nothing here hides it again.
								if (datas.size() == 0) {
									imgNone.setVisibility(View.VISIBLE);
								}

								// This also runs for an empty page, e.g. an empty page 3 leaves
								// index at 4.
								index++;
								// The adapter is built once over the accumulated list; later
								// responses only notify it, so the list keeps its scroll position.
								if (adapter == null) {
									adapter = new OrderTrackAdapter02(
											getActivity(), datas,
											R.layout.item_order_track);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();

							} else {
								if (TextUtils.equals(code, "-10000")) {
									startActivity(new Intent(getActivity(),
											ZhuDengActivity.class));
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), EvaluateActivity.class);
		String commented_uid;
		// When ROLE is "3", the order's member_pub_id becomes commented_uid; otherwise
		// member_car_id is used. arg2 is used directly as the index into datas.
		if (TextUtils.equals(MyAplication.ROLE, "3")) {
			commented_uid = datas.get(arg2).getMember_pub_id();
		} else {
			commented_uid = datas.get(arg2).getMember_car_id();
		}
		String order_id = datas.get(arg2).getOrder_id();

		intent.putExtra("commented_uid", commented_uid);
		intent.putExtra("orderId", order_id);
		intent.putExtra("order_type", "2");
		// finish only schedules the activity to close, so startActivity still works within this
		// call.
		getActivity().finish();
		startActivity(intent);
	}

}
