/*
 * Shows a paged list of orders fetched by POST from the URL passed in the host activity's intent,
 * with request type "2". initView reads that URL and getFindById binds the views, creates the
 * datas list and wires the list's load-more callback, so both must run before getDatas sends a
 * request. Each response with code "0" is parsed into BeanMyOrder objects and appended to datas,
 * which one DetalsAdapter displays, and index moves to the next page. Pulling up fetches the next
 * page after a 2-second delay. Tapping a row opens ProductOrderFragmentActivity with that row's
 * order id.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductOrderFragment02 extends BaseFragment implements
		OnItemClickListener {

	private ImageView img;
	
	private XListView listView;
	/**
	 * All pages loaded so far, in arrival order. The adapter is built over this same list, so
	 * appending to it and notifying the adapter adds rows, and onItemClick looks rows up in it by
	 * position.
	 */
	List<BeanMyOrder> datas;

	private Handler mHandler;
	/**
	 * Page number sent as page_index, starting at 1. It grows by one after every response with
	 * code "0", even an empty one.
	 */
	private int index = 1;
	private DetalsAdapter adapter;

	private LinearLayout imgNone;
	private LinearLayout layout;
	private String url;
	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {

		View view = inflaters.inflate(R.layout.fragment_order, container, false);
		// The URL comes from the host activity's intent extra "url", so every request from this
		// fragment goes to that address.
		url = getActivity().getIntent().getStringExtra("url");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout = (LinearLayout) view.findViewById(R.id.my_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.my_kfcs_img);
		
		imgNone = (LinearLayout) view.findViewById(R.id.my_kfc_none);
		listView = (XListView) view.findViewById(R.id.my_order_listView);
		// datas is created here, so getDatas and onItemClick need getFindById to have run first.
		datas = new ArrayList<>();

		listView.setOnItemClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.IXListViewListener() {


			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// mHandler is assigned at the end of this method; this line only runs when a
				// load-more gesture fires, so it finds the handler already set.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// datas only becomes non-empty in a success callback that also creates the
						// adapter, so this check also keeps adapter from being null on the next
						// line.
						if(datas.size() != 0){
							getDatas();
							adapter.notifyDataSetChanged();
							// The footer is stopped as soon as the request is sent; the new rows
							// arrive later through the callback.
							onLoad();
						}
					}
				}, 2000);
			}
		});

		mHandler = new Handler();
	}

	/**
	 * 停止加载
	 */
	private void onLoad() {

		listView.stopLoadMore();
	}

	@Override
	protected void getData() {
		getDatas();
	}

	/**
	 * 获取数据
	 */
	private void getDatas() {
		// The loading animation on img is closed in onFailure or when the code is "0".
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils utils = new HttpUtils();
		// The application-wide cookie store is attached, so the request carries whatever cookies
		// earlier requests stored there.
		utils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// For example, after two successful pages index is 3, so this request sends page_index 3.
		params.addBodyParameter("page_index", QntUtils.getString(index));
		// Type "2" is the only body value that differs from the sibling fragments, which send "3"
		// and "1".
		params.addBodyParameter("type", "2");
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		utils.send(HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
						Log.e("", "");
						// The callback can arrive after the fragment has left its activity;
						// getActivity is then null, so it returns before building a Toast.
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

							JSONObject json = new JSONObject(arg0.result);
							// getString throws if "code" is absent, which lands in the catch
							// below. Code "0" is handled as data, "-10000" opens ZhuDengActivity,
							// and any other code does nothing.
							String code = json.getString("code");
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);

								List<BeanMyOrder> newDatas = new ArrayList<BeanMyOrder>();
								// The row array is taken from the raw response body by
								// JSONDemo.getJsonData.
								JSONArray data = JSONDemo.getJsonData(arg0.result);

								if (data.length() != 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject object = data
												.getJSONObject(i);
										BeanMyOrder bean = new BeanMyOrder();

										// getString throws if any key is missing; the exception
										// skips the rest of the page, so none of its rows are
										// appended and index is not advanced.
										bean.setOrder_id(object
												.getString("order_id"));
										bean.setProduct_id(object
												.getString("product_id"));
										bean.setOrder_price(object
												.getString("order_price"));
										bean.setOrder_weight(object
												.getString("order_weight"));
										bean.setOrder_status(object
												.getString("order_status"));
										bean.setTitle(object.getString("title"));
										bean.setCategory_text(object.getString("category_text"));
										bean.setAddress(object.getString("address"));
										bean.setPhoto(object
												.getString("img_url"));
										bean.setMember_buy_id(object.getString("member_buy_id"));
										bean.setMember_sale_id(object.getString("member_sale_id"));
										// Every bean from this request is flagged "2", matching
										// the type sent in the request.
										bean.setFlag("2");
										newDatas.add(bean);
									}
									// A non-empty page keeps pull-to-load enabled; an empty page
									// disables it and shows a toast that loading is finished.
									listView.setPullLoadEnable(true);
								} else {

									listView.setPullLoadEnable(false);
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								// On an empty page newDatas is empty, so this adds nothing.
								datas.addAll(newDatas);
								// The empty-state view is shown only when no page has produced any
								// rows; nothing here hides it again.
								if (datas.size() == 0) {
									imgNone.setVisibility(View.VISIBLE);
								}
								// For example, if page 3 comes back empty, index still moves to 4.
								index++;
								// The adapter is built once over the accumulated list; each later
								// page only notifies it, so the list keeps its scroll position.
								if (adapter == null) {
									adapter = new DetalsAdapter(getActivity(),
											datas,
											R.layout.item_order_jianyi_list);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							} else if (TextUtils.equals(code, "-10000")) {

								// On this code the loading animation is left running and the list
								// is unchanged.
								startActivity(new Intent(getActivity(),
										ZhuDengActivity.class));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		Intent intent = new Intent(getActivity(),
				ProductOrderFragmentActivity.class);
		// position indexes datas directly to find the order id that is passed on as "orderId".
		String order_id = datas.get(position).getOrder_id();
		intent.putExtra("orderId", order_id);
		startActivity(intent);
	}
}
