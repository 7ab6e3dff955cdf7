/*
 * Shows a paged list of product orders from the endpoint URL in the host activity's "url" intent
 * extra. getDatas posts page_index, type "1" and the current role, then turns the reply's JSON
 * array into BeanMyOrder items. It appends them to datas, advances page_index, and creates the
 * DetalsAdapter on the first successful reply. Load-more asks for the next page after two seconds,
 * and a page with no items turns load-more off. Tapping a row finishes the host activity and opens
 * ProductOrderFragmentActivity with that row's order_id.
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

import com.melledex.mimaijinfu.activity.ProductOrderFragmentActivity;
import com.melledex.mimaijinfu.adapter.DetalsAdapter;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanMyOrder;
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

public class MyProductOrderFragment01 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private XListView listView;
	/**
	 * Holds every loaded page in order. The adapter is built on this same list, so appends show up
	 * after notifyDataSetChanged, and onItemClick reads it by position.
	 */
	List<BeanMyOrder> datas;
	private DetalsAdapter adapter;

	private ImageView img;
	private LinearLayout layout;
	private LinearLayout imgNone;

	@Override
	protected View initView(LayoutInflater inflaters, final ViewGroup container) {
		View view = inflaters.inflate(R.layout.fragment_order, container, false);
		// The URL is read when the view is inflated, so it is set before getDatas sends the first
		// request.
		url = getActivity().getIntent().getStringExtra("url");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout = (LinearLayout)view.findViewById(R.id.my_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.my_kfcs_img);
		imgNone = (LinearLayout) view.findViewById(R.id.my_kfc_none);
		listView = (XListView) view.findViewById(R.id.my_order_listView);
		datas = new ArrayList<BeanMyOrder>();
		listView.setOnItemClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消点击颜色
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// mHandler is assigned only after this listener is registered. That works because
				// onLoadMore runs later, when the user pulls.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Load-more waits until the first page has arrived; before that datas is
						// empty and adapter is still null. getDatas is asynchronous, so the notify
						// and stopLoadMore here run before the new page lands, and the success
						// callback notifies again.
						if (datas.size()!=0) {
							getDatas();
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);
			}
		});
		mHandler = new Handler();
	}

	private Handler mHandler;

	private void onLoad() {
		listView.stopLoadMore();
	}

	@Override
	protected void getData() {
		getDatas();
	}

	/**
	 * Starts at 1 and rises only after a code "0" reply, including an empty one. The first load
	 * sends 1, and the next load-more sends 2.
	 */
	private int page_index = 1;// 当前访问页码
	private String url;

	private void getDatas() {
		// closeAnimation is called on failure and on codes "0" and "-10000".
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(page_index));
		// type is always "1", and acc_type is MyAplication.ROLE read at the time of each request.
		params.addBodyParameter("type", "1");
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("", "");
						if (getActivity() == null) {
							return;
						}
						ProessDilogs.closeAnimation(img, layout);
						Toast.makeText(getActivity(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);
								// Items are gathered into this local list first. If any field is
								// missing, getString throws, and the whole reply is dropped with
								// datas and page_index unchanged.
								List<BeanMyOrder> data = new ArrayList<BeanMyOrder>();
								JSONArray jsonArray = JSONDemo
										.getJsonData(arg0.result);
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);

										BeanMyOrder beanMyOrder = new BeanMyOrder();
										String order_id = object
												.getString("order_id");
										beanMyOrder.setOrder_id(order_id);

										String product_id = object
												.getString("product_id");
										beanMyOrder.setProduct_id(product_id);

										String order_price = object
												.getString("order_price");
										beanMyOrder.setOrder_price(order_price);

										String weight = object
												.getString("weight");
										// The weight is stored with a unit suffix, for example
										// "50" becomes "50kg".
										beanMyOrder.setOrder_weight(weight
												+ "kg");

										String order_status = object
												.getString("order_status");
										beanMyOrder
												.setOrder_status(order_status);

										String title = object
												.getString("title");
										beanMyOrder.setTitle(title);

										String category_text = object
												.getString("category_text");
										beanMyOrder
												.setCategory_text(category_text);

										String address = object
												.getString("address");
										beanMyOrder.setAddress(address);

										String img_url = object.getString("img_url");
										beanMyOrder.setPhoto(img_url);
										beanMyOrder.setFlag("1");
										data.add(beanMyOrder);
									}
									// A non-empty page keeps pull-to-load on. An empty page turns
									// it off and shows the "已加载完毕" toast.
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}
								datas.addAll(data);
								// The empty view appears only when no page has brought any item,
								// and nothing in this class hides it again.
								if (datas.size()==0) {
									imgNone.setVisibility(View.VISIBLE);
								}
								page_index++;
								// Created on the first code "0" reply with the shared datas list,
								// so later pages only need notifyDataSetChanged.
								if (adapter == null) {
									adapter = new DetalsAdapter(getActivity(),
											 datas,
											R.layout.item_order_jianyi_list);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}else if (TextUtils.equals(code, "-10000")) {
								ProessDilogs.closeAnimation(img, layout);
								// Code "-10000" opens ZhuDengActivity without touching the list or
								// page_index.
								startActivity(new Intent(getActivity(), ZhuDengActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(),ProductOrderFragmentActivity.class);
		String order_id = datas.get(arg2).getOrder_id();
		intent.putExtra("orderId", order_id);
		// The host activity is finished before the new one starts, so backing out of the order
		// screen does not return to this list.
		getActivity().finish();
		startActivity(intent);
	}
}
