/*
 * Shows a paged list of postings from the buy_goods_list endpoint and lets each one be opened for
 * editing. getData starts the first getDatas request. Each response with code "0" appends parsed
 * BeanLiang rows to datas, advances index and refreshes the one LiangAdapter, and the XListView
 * load-more callback calls getDatas again after a delay. An item's update button calls getUpdate,
 * which fetches that posting's full fields and passes them to HomeBuyFoodActivity. Requests carry
 * MyAplication.cookieStore, and a response code of "-10000" opens ZhuDengActivity.
 */
package com.melledex.mimaijinfu.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.HomeBuyFoodActivity;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanBrokerInit;
import com.melledex.mimaijinfu.bean.BeanLiang;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.BackUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyLiangActivity
 * @Description: 我要收粮
 * 
 */
public class MyLiangActivity extends BaseActivity {
	private XListView listView;
	/**
	 * Created at the end of getFind after the listener is installed; only the load-more callback
	 * uses it.
	 */
	private Handler mHandler;
	/**
	 * Next page number sent as page_index. It starts at 1 and goes up by one after every response
	 * with code "0", empty pages included.
	 */
	private int index = 1;
	private LiangAdapter adapter;
	private LinearLayout layout;
	private ImageView img, imgNone;
	/**
	 * Collects rows from every page. It is passed to LiangAdapter when the adapter is first built,
	 * and later pages are appended to this same list.
	 */
	List<BeanLiang> datas;
	private View statusBarview;
	/**
	 * After getUpdate it holds only the single BeanBrokerInit from the latest response.
	 */
	private List<BeanBrokerInit> inBrokerInits = new ArrayList<BeanBrokerInit>();

	@Override
	protected void findViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_my_liang);
		statusBarview = findViewById(R.id.status_liang_setting);
		// On KitKat and later the status bar is made translucent and the status_liang_setting view
		// is made visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		getFind();
	}

	public void getFind() {
		layout = (LinearLayout) findViewById(R.id.my_liang_layout);
		img = (ImageView) findViewById(R.id.my_liang_img);
		imgNone = (ImageView) findViewById(R.id.my_liang_none);
		listView = (XListView) findViewById(R.id.my_liang_listView);

		datas = new ArrayList<BeanLiang>();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Load-more waits two seconds and then fetches only if the list already has rows.
				// getDatas is asynchronous, so the notifyDataSetChanged and onLoad here run before
				// its response arrives.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (datas.size() != 0) {
							getDatas();
							// 设置显示内容
							adapter.notifyDataSetChanged();
							onLoad();
						}

					}
				}, 2000);

			}
		});

		mHandler = new Handler();

	}

	/**
	 * Ends the XListView load-more state.
	 */
	private void onLoad() {
		listView.stopLoadMore();

	}

	// 网络获取加载数据
	private void getDatas() {
		// Starts a loading animation on img; it is closed in onFailure and on code "0".
		ProessDilogs.getProessAnima(img, MyLiangActivity.this);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(index));

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://service.example/rest/app/service/broker/buy_goods_list",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("", "");
						ProessDilogs.closeAnimation(img, layout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONObject object;
						try {
							object = new JSONObject(result.result);
							String code = object.getString("code");
							// Only code "0" parses rows, and codes other than "-10000" are
							// ignored.
							if (TextUtils.equals(code, "0")) {
								// 去除进度条
								ProessDilogs
										.closeAnimation(img, layout);
								List<BeanLiang> list = new ArrayList<BeanLiang>();
								BeanLiang myOrder;
								// The response text is parsed a second time here to get its data
								// array.
								JSONArray data = JSONDemo
										.getJsonData(result.result);
								// A non-empty page keeps pull-to-load enabled. An empty page turns
								// it off and shows a toast that loading is finished.
								if (data.length() != 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject jsonObject = data
												.getJSONObject(i);
										myOrder = new BeanLiang();
										myOrder.setId(jsonObject.getString("id"));
										myOrder.setStart_price(jsonObject
												.getString("start_price"));
										myOrder.setEnd_price(jsonObject
												.getString("end_price"));
										myOrder.setWeight(jsonObject
												.getString("weight"));
										myOrder.setTitle(jsonObject
												.getString("title"));
										myOrder.setCategory_text(jsonObject
												.getString("category_text"));
										myOrder.setAddress(jsonObject
												.getString("address"));
										list.add(myOrder);
									}
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);

									Toast.makeText(getApplicationContext(),
											"已加载完毕",
											Toast.LENGTH_SHORT).show();
								}

								datas.addAll(list);

								// The empty-state image appears only when no page has produced any
								// rows so far.
								if (datas.size() == 0) {

									imgNone.setVisibility(View.VISIBLE);
								}
								// Example: page 1 returns 3 rows, so datas holds 3 and index
								// becomes 2. A later page with 0 rows turns off load-more, datas
								// stays at 3 and index becomes 3.
								index++;
								// The adapter is built on the first successful response only;
								// later pages reuse it and just notify.
								if (adapter == null) {
									adapter = new LiangAdapter(
											getApplicationContext(), datas,
											R.layout.item_my_liang);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}else if(TextUtils.equals(code, "-10000")){
								startActivity(new Intent(
										getApplicationContext(),
										ZhuDengActivity.class));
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

	@Override
	protected void getData() {
		getDatas();
	}

	/**
	 * @Title: back
	 * @Description: 返回键
	 * @param v
	 */
	public void back(View v) {
		BackUtils.backState(v);
	}

	// 获取某条收粮信息并跳转修改
	private void getUpdate(String id) {
		// Posts one posting id. On code "0" it copies each mapData field into a BeanBrokerInit and
		// opens HomeBuyFoodActivity with it.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://service.example/rest/app/service/broker/init_update_buygoods",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result.result);
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								// getString throws for any missing mapData field. The throw is
								// caught below, so nothing opens.
								JSONObject mapData = jsonObject.getJSONObject("mapData");
								BeanBrokerInit inBrokerInit = new BeanBrokerInit();
								inBrokerInit.setAddress(mapData.getString("address"));
								inBrokerInit.setCategory_id(mapData.getString("category_id"));
								inBrokerInit.setCategory_text(mapData.getString("category_text"));
								inBrokerInit.setEnd_price(mapData.getString("end_price"));
								inBrokerInit.setGps_x(mapData.getString("gps_x"));
								inBrokerInit.setGps_y(mapData.getString("gps_y"));
								inBrokerInit.setId(mapData.getString("id"));
								inBrokerInit.setRegion_text(mapData.getString("region_text"));
								inBrokerInit.setRemarks(mapData.getString("remarks"));
								inBrokerInit.setStart_price(mapData.getString("start_price"));
								inBrokerInit.setTitle(mapData.getString("title"));
								inBrokerInit.setWeight(mapData.getString("weight"));
								// Clearing first keeps the list to this one posting, so the extras
								// never carry an earlier one.
								inBrokerInits.clear();
								inBrokerInits.add(inBrokerInit);

								Intent intent = new Intent(MyLiangActivity.this, HomeBuyFoodActivity.class);
								// HomeBuyFoodActivity receives the flag "init" and the list under
								// "initList". The Serializable cast works because the field is an
								// ArrayList.
								intent.putExtra("flag", "init");
								Bundle bundle = new Bundle();
								bundle.putSerializable("initList",
										(Serializable) inBrokerInits);
								intent.putExtras(bundle);
								startActivity(intent);
							}else if(TextUtils.equals(code, "-10000")){
								startActivity(new Intent(
										MyLiangActivity.this,
										ZhuDengActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Fills one item_my_liang row per BeanLiang through holdItem. mContext comes from
	 * MyBaseAdapter.
	 */
	public class LiangAdapter extends MyBaseAdapter<BeanLiang> {
		public LiangAdapter(Context mContext, List<BeanLiang> listDatas,
				int mLayoutId) {
			super(mContext, listDatas, mLayoutId);
		}

		@Override
		public void holdItem(ViewHolder holder, final BeanLiang item, int posi) {
			final TextView title = (TextView) holder
					.getView(R.id.My_shouliang_title);
			final TextView price = (TextView) holder
					.getView(R.id.My_shouliang_price);
			final TextView fenlei = (TextView) holder
					.getView(R.id.My_shouliang_fenlei);
			final TextView weight = (TextView) holder
					.getView(R.id.My_shouliang_weight);
			final TextView location = (TextView) holder
					.getView(R.id.My_shouliang_location);

			TextView update = (TextView) holder
					.getView(R.id.My_shouliang_bt_update);
			
			// Each bind sets a new listener that captures that row's item, so a reused row view
			// opens the item it currently shows.
			update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getUpdate(item.getId());

				}
			});
			title.setText(item.getTitle());
			// Example: start_price 2.1 and end_price 2.5 show as "2.1元~2.5元", and weight 500 shows
			// as "500kg".
			price.setText(item.getStart_price() + "元~" + item.getEnd_price()
					+ "元");
			fenlei.setText(item.getCategory_text());
			weight.setText(item.getWeight() + "kg");
			location.setText(item.getAddress());

		}
		/**
		 * Posts order_id to the delete endpoint. On code "0" it shows a toast and calls getDatas,
		 * which requests the page at the current index and appends it to datas.
		 */
		public void getDeleteDetals(String order_id) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(MyAplication.cookieStore);
			RequestParams params = new RequestParams();
			params.addBodyParameter("order_id", order_id);

			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							"https://service.example/rest/app/service/farmer/delete_order",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {

								}

								@Override
								public void onSuccess(ResponseInfo<String> result) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(
												result.result);
										String code = jsonObject
												.getString("code");
										if (TextUtils.equals(code, "0")) {
											Toast.makeText(mContext, "删除成功！",
													Toast.LENGTH_SHORT).show();
											getDatas();
										} else if (TextUtils.equals(code, "-10000")) {
											mContext.startActivity(new Intent(mContext,ZhuDengActivity.class));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
		}

	}

}
