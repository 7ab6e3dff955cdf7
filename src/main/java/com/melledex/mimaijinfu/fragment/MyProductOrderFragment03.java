/*
 * Lists orders page by page from the URL given in the host activity's intent, posting request type
 * "3". initView reads the URL and getFindById binds views, creates datas and installs the
 * load-more listener; getDatas relies on both. Every response coded "0" becomes BeanMyOrder rows
 * with the weight suffixed by "kg", appended to datas and shown through one DetalsAdapter, and
 * index then advances. A pull-up gesture requests the next page after 2 seconds, and tapping a row
 * opens ProductOrderFragmentActivity for that order id.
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

public class MyProductOrderFragment03 extends BaseFragment implements
		OnItemClickListener {

	private ImageView img;
	
	private XListView listView;
	/**
	 * Rows from every page received so far; DetalsAdapter reads this same list, and row positions
	 * in onItemClick refer to it.
	 */
	List<BeanMyOrder> datas;

	private Handler mHandler;
	/**
	 * 1-based page counter for page_index, incremented after each code "0" response whether or not
	 * it carried rows.
	 */
	private int index = 1;
	private DetalsAdapter adapter;

	private LinearLayout imgNone;
	private LinearLayout layout;
	private String url;
	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {

		View view = inflaters.inflate(R.layout.fragment_order, container, false);
		// Requests go to the "url" extra of the host activity's intent.
		url = getActivity().getIntent().getStringExtra("url");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout = (LinearLayout) view.findViewById(R.id.my_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.my_kfcs_img);
		
		imgNone = (LinearLayout) view.findViewById(R.id.my_kfc_none);
		listView = (XListView) view.findViewById(R.id.my_order_listView);
		// Built here, so getFindById must run before any request or click reaches datas.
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
				// The handler is only used once the user pulls to load more, after the assignment
				// that ends this method.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Rows exist only after a success callback that has also built the
						// adapter, so adapter is non-null inside this block.
						if(datas.size() != 0){
							getDatas();
							adapter.notifyDataSetChanged();
							// stopLoadMore runs right after the request is sent, before its
							// response is handled.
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
		// The animation started here is closed on failure or on code "0".
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils utils = new HttpUtils();
		// The shared cookie store lets the request carry cookies stored by earlier requests.
		utils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(index));
		// Type "3" distinguishes this fragment's request from the siblings sending "2" and "1".
		params.addBodyParameter("type", "3");
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		utils.send(HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
						Log.e("", "");
						// A late callback after detachment finds getActivity null and returns
						// before any Toast is built.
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
							// A missing "code" key throws into the catch below; "0" loads rows,
							// "-10000" opens ZhuDengActivity, other codes are ignored.
							String code = json.getString("code");
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);

								List<BeanMyOrder> newDatas = new ArrayList<BeanMyOrder>();
								JSONArray data = JSONDemo.getJsonData(arg0.result);

								if (data.length() != 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject object = data
												.getJSONObject(i);
										BeanMyOrder bean = new BeanMyOrder();
										// A missing key makes getString throw, abandoning the
										// whole page: nothing is appended and index stays the
										// same.
										bean.setOrder_id(object.getString("order_id"));
										bean.setProduct_id(object.getString("product_id"));
										bean.setOrder_price					(object.getString("order_price"));
										// The weight is stored with "kg" appended, so a value "12"
										// becomes "12kg".
										bean.setOrder_weight				(object.getString("order_weight") + "kg");
										bean.setOrder_status			(object.getString("order_status"));
										bean.setTitle(object.getString("title"));
										bean.setPhoto(object.getString("img_url"));
										bean.setCategory_text(object.getString("category_text"));
										bean.setAddress(object.getString("address"));
										
										// Beans from this request carry flag "3", matching the
										// request type.
										bean.setFlag("3");
										newDatas.add(bean);
									}
									// Rows keep pull-to-load on; an empty page turns it off and
									// shows a toast that loading is finished.
									listView.setPullLoadEnable(true);
								} else {

									listView.setPullLoadEnable(false);
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								datas.addAll(newDatas);
								// The empty-state view appears only if no rows have arrived across
								// all pages.
								if (datas.size() == 0) {
									imgNone.setVisibility(View.VISIBLE);
								}
								// Advances even after an empty page, so page 2 empty leaves index
								// at 3.
								index++;
								// The adapter is built once over the accumulated list; later pages
								// only notify it, so the list keeps its scroll position.
								if (adapter == null) {
									adapter = new DetalsAdapter(getActivity(),
											datas,
											R.layout.item_order_jianyi_list);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							} else if (TextUtils.equals(code, "-10000")) {

								// This branch leaves the loading animation and the list as they
								// are.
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
		// The clicked position is used as an index into datas.
		String order_id = datas.get(position).getOrder_id();
		intent.putExtra("orderId", order_id);
		startActivity(intent);
	}
}
