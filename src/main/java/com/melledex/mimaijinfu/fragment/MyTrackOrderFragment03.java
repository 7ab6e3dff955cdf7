/*
 * Lists an account's goods track orders page by page, fetched by POST with request type "3" from
 * the URL in the host activity's "url" extra. getDatas sends the current page index, builds a
 * BeanOrderTrack03 for each returned item and appends it to datas. It then advances index and
 * refreshes a single adapter created on the first successful page. A delayed load-more fetches
 * later pages, and an empty page disables it. Tapping a row opens OrderDriverFragmnetActivity for
 * that order while this screen stays open.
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

import com.melledex.mimaijinfu.adapter.OrderTrackAdapter03;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanOrderTrack03;
import com.melledex.mimaijinfu.driver.activity.OrderDriverFragmnetActivity;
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

// 公用货物轨迹单
public class MyTrackOrderFragment03 extends BaseFragment implements AdapterView.OnItemClickListener {
	private XListView listView;
	private ImageView img;
	private LinearLayout layout, imgNone;
	private Handler mHandler;
	/**
	 * Sent as page_index, starting at 1. Only a response with code "0" moves it forward, whether
	 * or not the page had items.
	 */
	private int index = 1;
	/**
	 * Shared with the adapter, which is built once over this exact list, and indexed by
	 * onItemClick.
	 */
	List<BeanOrderTrack03> datas;
	private OrderTrackAdapter03 adapter;
	/**
	 * Set in initView from the host intent; every page request goes to this address.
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
		datas = new ArrayList<BeanOrderTrack03>();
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
				// After two seconds, loads the next page only when earlier pages produced rows.
				// adapter is then guaranteed non-null, because rows are only added in the same
				// branch that creates it.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (datas.size() != 0) {
							getDatas();
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);

			}
		});
		// Bound to the looper of the thread that runs getFindById; the load-more callback posts
		// through it.
		mHandler = new Handler();
	}

	private void onLoad() {
		listView.stopLoadMore();
	}

	@Override
	protected void getData() {
		getDatas();
	}

	private void getDatas() {
		// Shows the loading animation, then posts page_index, type "3" and acc_type with the
		// cookies from MyAplication.cookieStore. The results are handled asynchronously in the
		// callback.
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();

		params.addBodyParameter("page_index", QntUtils.getString(index));
		params.addBodyParameter("type", "3");
		params.addBodyParameter("acc_type", MyAplication.ROLE);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Log.e("", "");
						// Skips all UI work if the fragment lost its activity before the failure
						// arrived.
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
							// Code "0" fills the list; "-10000" opens ZhuDengActivity; other codes
							// are ignored and the animation keeps running.
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);
								List<BeanOrderTrack03> newDatas = new ArrayList<BeanOrderTrack03>();
								// Each element needs title, category_text, weight, start_address,
								// end_address and order_id. A missing key throws JSONException and
								// discards the whole page, so neither datas nor index changes.
								JSONArray array = JSONDemo.getJsonData(arg0.result);
								if (array.length() != 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										BeanOrderTrack03 detals = new BeanOrderTrack03();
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
										String order_id = object
												.getString("order_id");

										detals.setTitle(title);
										detals.setCategory_text(category_text);
										// For example, weight "30" is shown as "30kg".
										detals.setOrder_weight(order_weight
												+ "kg");
										detals.setStart_address(start_address);
										detals.setEnd_address(end_address);
										detals.setOrder_id(order_id);
										newDatas.add(detals);
									}

									// 设置加载
									listView.setPullLoadEnable(true);
								} else {

									// No items means the last page was reached, so load-more is
									// turned off and the user is told loading is finished.
									listView.setPullLoadEnable(false);
									if (getActivity() == null)
										return;
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								datas.addAll(newDatas);

								// Shows the empty-state layout only while no order has ever been
								// loaded.
								if (datas.size() == 0) {
									imgNone.setVisibility(View.VISIBLE);
								}

								// Moves to the next page even after an empty result; e.g. an empty
								// page 2 leaves index at 3.
								index++;
								if (adapter == null) {
									adapter = new OrderTrackAdapter03(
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
		// The position is used directly as the index into datas; only the order_id is passed on,
		// under the "orderId" extra.
		Intent intent = new Intent(getActivity(), OrderDriverFragmnetActivity.class);
		String order_id = datas.get(arg2).getOrder_id();
		intent.putExtra("orderId", order_id);
		startActivity(intent);
	}

}
