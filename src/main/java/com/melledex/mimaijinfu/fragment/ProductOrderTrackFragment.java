/*
 * Shows an order's status history as a list and, from the order's current status and the user's
 * role, decides which of three buttons are visible and what they say. getDatasss posts the orderId
 * taken from the host activity's intent, rebuilds the list and stores order fields that the click
 * handlers read later. A click opens a weight-and-price dialog that posts a quote, posts a payment
 * or status change, or launches the truck or evaluation screen. After a successful quote, payment
 * or status post, getDatasss runs again so the buttons match the new status. Each request shows a
 * progress animation over layout and hides it on failure and on responses other than code -10000.
 */
package com.melledex.mimaijinfu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.activity.FarmerTruckActivity;
import com.melledex.mimaijinfu.adapter.OrderStaustsAdapter;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanOrderStaus;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.view.DilogEdits;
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

/**
 * 订单追踪
 * 
 */
public class ProductOrderTrackFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Rows for the status list. The list is created once in getFindById and cleared at the start
	 * of each successful load, so a reload replaces the rows instead of appending to them.
	 */
	private List<BeanOrderStaus> data;
	private ListView track_listView;
	/**
	 * trackBt01 and trackBt02 act as action buttons and trackBt03 as a status label. Their text
	 * and visibility are set only by the status-and-role chain in getDatasss.
	 */
	private Button trackBt01, trackBt02, trackBt03;
	private LinearLayout layout;
	private ImageView imageView;
	/**
	 * Holds "0" until the first successful load overwrites it from the response map. onClick and
	 * getSurePrice branch on this value, so a click before any load sees "0".
	 */
	private String order_status = "0";
	/**
	 * Constant passed unchanged to FarmerTruckActivity as the "od" extra.
	 */
	private String od = "1";
	/**
	 * order_price and order_weight are read back by getFukuan, so payment sends the values from
	 * the most recent load, not values the user typed.
	 */
	private String order_price;
	private String order_weight;
	private String category_text;
	private String address;
	/**
	 * The two member ids decide who is evaluated: the farmer side sends member_buy_id and the
	 * other side sends member_sale_id.
	 */
	private String member_sale_id;
	private String member_buy_id;
	private String farmer_comment_status;//农户是否评价
	private String broker_comment_status;//经纪人是否评价
	private String driver_phone;//电话
	private String driver_name;//名字
	/**
	 * Copied from MyAplication.ROLE when the fragment is constructed. Button layout, quote routing
	 * and the op value all read this copy, while the evaluation branch in onClick reads
	 * MyAplication.ROLE directly.
	 */
	private String role=MyAplication.ROLE;
	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view=inflaters.inflate(R.layout.fragment_order_track, container, false);
		return view;
	}

	@Override
	protected void getFindById(View view) {
		// layout and imageView form the loading overlay. ProessDilogs animates imageView and
		// closeAnimation hides layout again.
		layout = (LinearLayout) view.findViewById(R.id.order_detals_chan_layout);
		imageView = (ImageView) view.findViewById(R.id.order_detals_chan_image);
		track_listView =(ListView) view.findViewById(R.id.track_listView);
		
		trackBt01 = (Button) view.findViewById(R.id.bt_track_01);
		trackBt02 = (Button) view.findViewById(R.id.bt_track_02);
		trackBt03 = (Button) view.findViewById(R.id.bt_track_03);
		
		// All three buttons share onClick, which tells them apart by view id. What each one does
		// depends on order_status at click time.
		trackBt01.setOnClickListener(this);
		trackBt02.setOnClickListener(this);
		trackBt03.setOnClickListener(this);
		
		// Created here so that the first onSuccess can clear and fill it.
		data = new ArrayList<BeanOrderStaus>();
	}

	@Override
	protected void getData() {
		// The base class calls this hook, and the only thing it does is start the status load.
		getDatasss();
	}
	
	private void getDatasss() {
		// The overlay is shown before the request is sent. A callback that returns early for a
		// detached fragment leaves it as it is.
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(imageView, getActivity());
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		 // Uses the shared cookie store, so the request carries the same session as the app's
		 // other requests.
		 utils.configCookieStore(MyAplication.cookieStore);
		Intent intent = getActivity().getIntent();
		// The order id comes from the host activity's "orderId" extra. The same extra is read
		// again in every later request, so it must stay on that intent.
		String orderId = intent.getStringExtra("orderId");
		params.addBodyParameter("orderId", orderId);
		// acc_type sends MyAplication.ROLE, so the server knows which side of the order is asking.
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		utils.send(HttpRequest.HttpMethod.POST, "https://server.example/rest/app/service/farmer/order_status_log", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProessDilogs.closeAnimation(imageView, layout);
				if(getActivity() != null){
					Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The response can arrive after the fragment has left its activity. Returning here
				// avoids building toasts, adapters or intents without a context.
				if(getActivity() == null){
					return;
				}
				String code;
				// The list is cleared before parsing. If parsing throws part-way, data keeps only
				// the rows added before the error.
				data.clear();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					code = jsonObject.getString("code");
					// Code "0" means success. Rows come from the array JSONDemo.getJsonData
					// extracts from the same response text, and each row becomes one
					// BeanOrderStaus.
					if(TextUtils.equals(code, "0")) {
						ProessDilogs.closeAnimation(imageView, layout);
						JSONArray jsonArray = JSONDemo.getJsonData(arg0.result);
						for (int i = 0; i < jsonArray.length(); i++) {
							BeanOrderStaus beanOrderStaus = new BeanOrderStaus();
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							beanOrderStaus.setTitle(jsonObj.getString("title"));
							String rowStatus = jsonObj.getString("order_status");
							beanOrderStaus.setOrder_status(rowStatus);
							beanOrderStaus.setCreate_date(jsonObj.getString("create_date"));
							// Only rows whose status is "10" get driver details. These come from
							// the response's single map object, so every such row carries the same
							// driver name and phone, which are also kept in the fields.
							if(TextUtils.equals(rowStatus, "10")){
								JSONObject jsonData = JSONDemo.getMyJsonMapData(arg0.result);
								driver_phone = jsonData.getString("driver_phone");
								driver_name = jsonData.getString("driver_name");
								beanOrderStaus.setDriver_name(driver_name);
								beanOrderStaus.setDriver_phone(driver_phone);						
							}
							// Every row gets the fixed marker "product" as its cancle_reason,
							// whatever the server sent.
							beanOrderStaus.setCancle_reason("product");
							beanOrderStaus.setWeight(jsonObj.getString("weight"));
							beanOrderStaus.setPrice(jsonObj.getString("price"));
							
							data.add(beanOrderStaus);
						}
						
						// A new adapter is built on each load instead of notifying the old one.
						// This makes the list show the freshly filled data.
						OrderStaustsAdapter orderStaustsAdapter = new OrderStaustsAdapter(getActivity(), data, R.layout.item_order_stauts);
						track_listView.setAdapter(orderStaustsAdapter);

						//下面是订单详情里面的数据
						JSONObject mapData = JSONDemo.getMyJsonMapData(arg0.result);
						// These order-level values come from the map object, not from the history
						// rows. The button logic below and the click handlers depend on them.
						order_status = mapData.getString("order_status");
						order_price = mapData.getString("order_price");
						order_weight = mapData.getString("order_weight");
						category_text = mapData.getString("category_text");
						address = mapData.getString("address");
						member_sale_id = mapData.getString("member_sale_id");
						member_buy_id = mapData.getString("member_buy_id");
						farmer_comment_status = mapData.getString("farmer_comment_status");
						broker_comment_status = mapData.getString("broker_comment_status");
//----------------------农户后经纪人流转状态------------------------------		
						if(TextUtils.equals(order_status, "0")){
						 if(TextUtils.equals(role, "1")) { //农户等待报价
							trackBt03.setVisibility(View.VISIBLE);
							trackBt01.setVisibility(View.GONE);
							trackBt02.setVisibility(View.GONE);
							trackBt03.setText("等待经纪人接单");
						}else if(TextUtils.equals(role, "2")){//经纪人点击报价按钮，去报价
							trackBt01.setVisibility(View.VISIBLE);
							trackBt02.setVisibility(View.GONE);
							trackBt03.setVisibility(View.GONE);
							trackBt01.setText("报价");
						}
						}else if(TextUtils.equals(order_status, "1")){
							if(TextUtils.equals(role, "2")){//经纪人点击报价按钮，去报价
								trackBt01.setVisibility(View.VISIBLE);
								trackBt02.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE);
								trackBt01.setText("报价");
							}else if(TextUtils.equals(role, "1")){//农户等待经纪人接单
								trackBt03.setVisibility(View.VISIBLE);
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
								trackBt03.setText("等待经纪人接单");
							}
						}else if(TextUtils.equals(order_status, "2")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
								trackBt03.setText("已取消订单");
							}else if(TextUtils.equals(role, "2")) { 
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("粮农取消订单"); 
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}
						}else if(TextUtils.equals(order_status, "3")) {
							if(TextUtils.equals(role, "1")) {
								trackBt01.setVisibility(View.VISIBLE);
								trackBt02.setVisibility(View.VISIBLE);
								trackBt01.setText("修改价格");
								trackBt02.setText("确认价格");
								trackBt03.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待粮农确认价格");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}
						}else if(TextUtils.equals(order_status, "4")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待经纪人付款");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) {
								// For a broker at status "4", and again at "6", trackBt02 reads
								// 付款. onClick sends both of these statuses to getFukuan.
								trackBt02.setVisibility(View.VISIBLE); 
								trackBt02.setText("付款"); 
								trackBt01.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE); 
							}
						}else if(TextUtils.equals(order_status, "5")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待经纪人确认价格");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) { 
								trackBt01.setVisibility(View.VISIBLE);
								trackBt02.setVisibility(View.VISIBLE);
								trackBt01.setText("修改价格");
								trackBt02.setText("确认价格"); 
								trackBt03.setVisibility(View.GONE);
							}
						}else if(TextUtils.equals(order_status, "6")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待经纪人付款");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) { 
								trackBt02.setVisibility(View.VISIBLE); 
								trackBt02.setText("付款"); 
								trackBt01.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE); 
							}
						}else if(TextUtils.equals(order_status, "7")) {
							if(TextUtils.equals(role, "1")) {
								// At status "7" the farmer's trackBt02 confirms payment. onClick
								// then falls through to getSurePrice, which sends op "3" for this
								// status.
								trackBt02.setVisibility(View.VISIBLE); 
								trackBt02.setText("确认付款"); 
								trackBt03.setVisibility(View.GONE);
								trackBt01.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) { 
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待粮农确认付款"); 
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}
						}else if(TextUtils.equals(order_status, "8")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待经纪人取货");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) { 
								trackBt02.setVisibility(View.VISIBLE); 
								trackBt02.setText("一键寻找货车"); 
								trackBt01.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE); 
							}
						}else if(TextUtils.equals(order_status, "9")) {
							if(TextUtils.equals(role, "1")) {
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("等待经纪人取货");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
							}else if(TextUtils.equals(role, "2")) { 
								trackBt03.setVisibility(View.VISIBLE); 
								trackBt03.setText("等待司机接单"); 
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE); 
							}
						}else if(TextUtils.equals(order_status, "10")) {
							if(TextUtils.equals(role, "1")) {//这里是农户
								// At the final status, a comment status of "1" turns the button
								// into the plain label 已结束. Any other value, including a missing
								// value, offers the evaluation button.
								if(TextUtils.equals(farmer_comment_status, "1")){
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("已结束");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
								}else{
								trackBt02.setVisibility(View.VISIBLE);
								trackBt02.setText("评价经纪人");
								trackBt01.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE);
								}
							}else if(TextUtils.equals(role, "2")){//这里是经纪人
								if(TextUtils.equals(broker_comment_status, "1")){
								trackBt03.setVisibility(View.VISIBLE);
								trackBt03.setText("已结束");
								trackBt01.setVisibility(View.GONE);
								trackBt02.setVisibility(View.GONE);
								}else{
								trackBt02.setVisibility(View.VISIBLE); 
								trackBt02.setText("评价粮农"); 
								trackBt01.setVisibility(View.GONE);
								trackBt03.setVisibility(View.GONE); 
								}
						  } 
						}
//----------------------农户后经纪人流转状态------------------------------		
				}else if(TextUtils.equals(code, "-10000")) {
					// Code -10000 opens ZhuDengActivity and leaves the overlay as it is.
					startActivity(new Intent(getActivity(), ZhuDengActivity.class));
				}else {
					ProessDilogs.closeAnimation(imageView, layout);
					// For any other code, the server's "msg" text is shown to the user.
					Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
					// A malformed response is only logged. Whatever the list and buttons showed
					// before stays on screen.
					e.printStackTrace();
			}
			}
			});
		}

	/**
	 * 农户取消订单
	 */
	public void getQuxiao() {
		// Posts to the cancel service with blank order_id and cancel_reason fields. On success it
		// only hides the overlay and does not reload the status.
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(imageView, getActivity());
		final String mUrl = "https://server.example/rest/app/service/farmer/cancel_order";
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", "");
		params.addBodyParameter("cancel_reason", "");
		utils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProessDilogs.closeAnimation(imageView, layout);
				if(getActivity() != null){
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(getActivity() == null){
					return;
				}
				String code;
				String result = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					code = jsonObject.getString("code");
					if(TextUtils.equals(code, "0")) {
						ProessDilogs.closeAnimation(imageView, layout);
					}else if(TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(getActivity(), ZhuDengActivity.class));
					}else {
						ProessDilogs.closeAnimation(imageView, layout);
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			});
		}
	
	/**
	 * Shared by the farmer re-quote and the broker quote. For example, a broker entering 500 kg
	 * and 2 元 posts weight "500" and price "2" for the intent's orderId to the submit-price
	 * service.
	 */
	private void getPriceData(final String urlString, final String weight, final String price) {
		layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(imageView, getActivity());
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		 utils.configCookieStore(MyAplication.cookieStore);
		String orderId = getActivity().getIntent().getStringExtra("orderId");
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("price", price);
		params.addBodyParameter("weight", weight);
		utils.send(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProessDilogs.closeAnimation(imageView, layout);
				if(getActivity() != null){
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(getActivity() == null){
					return;
				}
				String code;
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					code = jsonObject.getString("code");
					if(TextUtils.equals(code, "0")) {
						ProessDilogs.closeAnimation(imageView, layout);
						// The reload shows the overlay again and rebuilds the buttons, so the next
						// action matches the status the server now reports.
						getDatasss();
					}else if(TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(getActivity(), ZhuDengActivity.class));
					}else {
						ProessDilogs.closeAnimation(imageView, layout);
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	/**
	 * 付款
	 */
	public void getFukuan() {
		// The overlay is shown before the activity check. Price and weight are the values cached
		// by the last getDatasss, so they may be null if no load has succeeded yet.
		layout.setVisibility(View.VISIBLE);
		if(getActivity() != null){
			ProessDilogs.getProessAnima(imageView, getActivity());
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			utils.configCookieStore(MyAplication.cookieStore);
			String orderId = getActivity().getIntent().getStringExtra("orderId");
			params.addBodyParameter("price", order_price);
			params.addBodyParameter("weight", order_weight);
			params.addBodyParameter("order_id", orderId);
			// Posts the cached price, weight and order id to the broker pay service. On success it
			// reloads the status, as the quote path does.
			utils.send(HttpRequest.HttpMethod.POST, "https://server.example/rest/app/service/broker/pay_price", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ProessDilogs.closeAnimation(imageView, layout);
					if(getActivity() != null){
						Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(getActivity() == null){
						return;
					}
					String code;
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						code = jsonObject.getString("code");
						if(TextUtils.equals(code, "0")) {
							ProessDilogs.closeAnimation(imageView, layout);
							getDatasss();
						}else if(TextUtils.equals(code, "-10000")) {
							startActivity(new Intent(getActivity(), ZhuDengActivity.class));
						}else {
							ProessDilogs.closeAnimation(imageView, layout);
							Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}
	/**
	 * Advances the order through the update-status service, for example when a price or a payment
	 * is confirmed. It sends only order_id and op.
	 */
	public void getSurePrice() {
		layout.setVisibility(View.VISIBLE);
		if(getActivity() != null){
			ProessDilogs.getProessAnima(imageView, getActivity());
			String orderId = getActivity().getIntent().getStringExtra("orderId");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(MyAplication.cookieStore);
			RequestParams params = new RequestParams();
			params.addBodyParameter("order_id", orderId);
			// 状态7时固定传op=3，其余按角色传
			if(TextUtils.equals(order_status, "7")){
				params.addBodyParameter("op", "3");
			}else{
				// Outside status "7", op is the user's role. For example, status "3" with role "1"
				// sends op "1", and status "5" with role "2" sends op "2".
				params.addBodyParameter("op", role);
			}

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://server.example/rest/app/service/farmer/update_order_status", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ProessDilogs.closeAnimation(imageView, layout);
					if(getActivity() != null){
						Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(getActivity() == null){
						return;
					}
					String code;
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						code = jsonObject.getString("code");
						if(TextUtils.equals(code, "0")) {
							ProessDilogs.closeAnimation(imageView, layout);
							getDatasss();
						}else if(TextUtils.equals(code, "-10000")) {
							startActivity(new Intent(getActivity(), ZhuDengActivity.class));
						}else {
							ProessDilogs.closeAnimation(imageView, layout);
							Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_track_01:
			// The view holds the weight and price fields read back by the dialog's buttons. Their
			// hints and unit labels are kg and 元.
			final DilogEdits dilogEdits = new DilogEdits(getActivity());
			if(getActivity() != null){
			dilogEdits.setHints("请输入重量", "请输入价格");
			dilogEdits.setDanString01("kg");
			dilogEdits.setDanString02("元");
			TextView textView = new TextView(getActivity());
			textView.setText("报价");
			textView.setPadding(10, 10, 10, 10);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			// The button labelled 取消 is registered as the positive button and only toasts the
			// weight text. The one labelled 确定 is the negative button and holds the submit logic.
			AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dilogEdits)
					.setCustomTitle(textView)
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getActivity(), dilogEdits.getEditString01(), Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String price = dilogEdits.getEditString02();
							String weight = dilogEdits.getEditString01();
							// Weight is checked before price. If either is empty, a toast names it
							// and nothing is sent. The dialog still closes, so the user must tap
							// the button again to retry.
							if(TextUtils.isEmpty(dilogEdits.getEditString01())){
								Toast.makeText(getActivity(), "请填写重量", Toast.LENGTH_SHORT).show();
							}else if(TextUtils.isEmpty(price)){
								Toast.makeText(getActivity(), "请填写价格", Toast.LENGTH_SHORT).show();
							}else{
								// Role "1" posts to the farmer re-price service and role "2" to
								// the broker submit-price service. Any other role sends nothing.
								if(TextUtils.equals(role,"1")){
									getPriceData("https://server.example/rest/app/service/farmer/repeat_price", weight, price);
								}else if(TextUtils.equals(role, "2")){
									getPriceData("https://server.example/rest/app/service/broker/submit_price", weight, price);
								}
							}
						}
					}).show();
			// Looks up the platform title divider by resource name. When the current theme has no
			// such view, the null check skips the recolouring.
			int dividerId = getActivity().getResources().getIdentifier("android:id/titleDivider", null, null);  
			View divider = dialog.findViewById(dividerId);  
			if(divider != null){
				divider.setBackgroundColor(getActivity().getResources().getColor(R.color.huise));
			}
			}
			break;
		// trackBt03 performs no action. It only repeats its own status text as a toast.
		case R.id.bt_track_03:
			if(getActivity() != null){
				Toast.makeText(getActivity(), trackBt03.getText().toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_track_02:
			// Statuses "4" and "6" pay, "8" opens the truck screen, and "10" opens evaluation. Any
			// other status, such as "3", "5" or "7", goes to getSurePrice.
			if(TextUtils.equals(order_status, "4")){
				getFukuan();
			}else if(TextUtils.equals(order_status, "6")){
				getFukuan();
			}else if(TextUtils.equals(order_status, "8")){
				Intent intent = new Intent(getActivity(), FarmerTruckActivity.class);
				// The truck screen receives the order id, weight, category text and address from
				// the last load, plus od. It depends on getDatasss having succeeded first.
				intent.putExtra("order_id", getActivity().getIntent().getStringExtra("orderId"));
				intent.putExtra("order_weight", order_weight);
				intent.putExtra("category_text", category_text);
				intent.putExtra("address", address);
				intent.putExtra("od", od);
				startActivity(intent);
				// The host activity is finished after launching, so going back does not return to
				// this now-outdated screen.
				getActivity().finish();
			}else if(TextUtils.equals(order_status, "10")){//评论经纪人-----评论粮农
				Intent intentEve = new Intent(getActivity(),EvaluateActivity.class);
				// A farmer (role "1") evaluates the buyer (member_buy_id). Any other role
				// evaluates the seller (member_sale_id).
				if(TextUtils.equals(MyAplication.ROLE, "1")){
					intentEve.putExtra("commented_uid", member_buy_id);
				}else{
					intentEve.putExtra("commented_uid", member_sale_id);
				}
				// order_type "1" is sent together with the original orderId extra, which the
				// evaluation screen receives under the same key.
				intentEve.putExtra("order_type", "1");
				intentEve.putExtra("orderId", getActivity().getIntent().getStringExtra("orderId"));
				startActivity(intentEve);
				getActivity().finish();
			}else{
				// Every status not handled above reaches this call. getSurePrice then chooses op
				// from the cached order_status and the role.
				getSurePrice();
			}
			break;
		}
		
	}

}
