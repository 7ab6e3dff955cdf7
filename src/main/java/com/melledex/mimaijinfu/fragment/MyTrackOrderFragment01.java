/*
 * Shows a paged list of tracked orders from the intent's "url" extra, posting request type "1".
 * initView reads the URL and getFindById binds views, creates datas and sets the load-more
 * listener, which getDatas and onItemClick depend on. Each response coded "0" is turned into
 * BeanOrderTrack01 rows, appended to datas and shown through one OrderTrackAdapter01, then index
 * advances. Pulling up asks for the next page after 2 seconds, and tapping a row closes the host
 * activity and opens OrderDriverFragmnetActivity with the order id and deamond_id.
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

import com.melledex.mimaijinfu.adapter.OrderTrackAdapter01;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanOrderTrack01;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTrackOrderFragment01 extends BaseFragment implements
		OnItemClickListener {

	private ImageView img;
	
	private XListView listView;
	/**
	 * Accumulated rows of all pages; the adapter shares this list and onItemClick reads from it by
	 * position.
	 */
	List<BeanOrderTrack01> datas;

	private Handler mHandler;
	/**
	 * Page number for page_index, starting at 1 and advanced after each code "0" response, empty
	 * or not.
	 */
	private int index = 1;
	private OrderTrackAdapter01 adapter;

	private LinearLayout imgNone;
	private LinearLayout layout;
	private String url;
	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {

		View view = inflaters.inflate(R.layout.fragment_order, container, false);
		url = getActivity().getIntent().getStringExtra("url");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout = (LinearLayout) view.findViewById(R.id.my_kfcs_layout);
		img = (ImageView) view.findViewById(R.id.my_kfcs_img);
		
		imgNone = (LinearLayout) view.findViewById(R.id.my_kfc_none);
		listView = (XListView) view.findViewById(R.id.my_order_listView);
		// Creating datas here means getFindById has to precede any request or row click.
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
				// mHandler is set at the end of this method, before any load-more gesture can
				// reach this line.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// datas gains rows only in the callback that also builds the adapter, so
						// adapter is non-null here.
						if(datas.size() != 0){
							getDatas();
							adapter.notifyDataSetChanged();
							// The footer stops once the request is sent; rows are added when the
							// response arrives.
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
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils utils = new HttpUtils();
		// Attaching the shared cookie store sends cookies kept from earlier requests.
		utils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(index));
		// Type "1" is what sets this request apart from the sibling fragments' "2" and "3".
		params.addBodyParameter("type", "1");
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		utils.send(HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
						Log.e("", "");
						// Returns when the fragment is no longer attached, since a Toast needs the
						// activity.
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
							// Without "code" the parse throws into the catch; "0" loads rows,
							// "-10000" opens ZhuDengActivity, anything else is ignored.
							String code = json.getString("code");
							if (TextUtils.equals(code, "0")) {
								ProessDilogs.closeAnimation(img, layout);

								List<BeanOrderTrack01> newDatas = new ArrayList<BeanOrderTrack01>();
								JSONArray data = JSONDemo.getJsonData(arg0.result);

								if (data.length() != 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject object = data.getJSONObject(i);
										// Any missing key makes getString throw and drops the
										// entire page, leaving datas and index unchanged.
										BeanOrderTrack01 bean = new BeanOrderTrack01();
										
										bean.setTitle(object.getString("title"));
										bean.setCategory_text(object.getString("category_text"));
										// Weight is read from "weight" and stored with "kg" added,
										// so "8" becomes "8kg".
										bean.setOrder_weight(object.getString("weight") + "kg");
										bean.setStart_address(object.getString("start_address"));
										bean.setEnd_address(object.getString("end_address"));
										bean.setOrder_id(object.getString("order_id"));
										bean.setOrder_status(object.getString("order_status"));
										// deamond_id is kept on the bean because onItemClick
										// passes it to the next screen.
										bean.setDeamond_id(object.getString("deamond_id"));
										newDatas.add(bean);
									}
									// A page with rows keeps pull-to-load on; an empty page turns
									// it off and shows a toast that loading is finished.
									listView.setPullLoadEnable(true);
								} else {

									if (getActivity() == null) {
										return;
									}
									listView.setPullLoadEnable(false);
									Toast.makeText(getActivity(), "已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								datas.addAll(newDatas);
								if (datas.size() == 0) {
									// Shown only when nothing has loaded across all pages; it is
									// never hidden again here.
									imgNone.setVisibility(View.VISIBLE);
								}
								// Advances even on an empty page, so an empty page 2 leaves index
								// at 3.
								index++;
								// The adapter is built once over the accumulated list; later pages
								// only notify it, so the list keeps its scroll position.
								if (adapter == null) {
									adapter = new OrderTrackAdapter01(getActivity(),
											datas,
											R.layout.item_order_track);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							} else if (TextUtils.equals(code, "-10000")) {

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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

		Intent intent = new Intent(getActivity(),OrderDriverFragmnetActivity.class);
		String order_id = datas.get(position).getOrder_id();
		intent.putExtra("orderId", order_id);
		intent.putExtra("deamond_id", datas.get(position).getDeamond_id());
		// The host activity is finished before the next screen starts, so returning does not come
		// back to this list.
		getActivity().finish();
		startActivity(intent);
	}
}
