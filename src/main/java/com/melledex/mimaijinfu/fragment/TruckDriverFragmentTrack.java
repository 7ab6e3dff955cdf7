/*
 * Shows the status history of one order, whose id comes from the host activity's intent under
 * "orderId", and offers up to three action buttons whose labels and visibility depend on the
 * order's status and the user's role. getDatasss posts the id, fills the list, and stores the
 * summary fields (status, price, weight, comment flags, counterpart ids) that the button logic
 * reads later. The onClick handler uses those fields to pick an action: quote or re-price via
 * getPriceData, pay via getFukuan, confirm via getSurePrice, check a pickup code via getReal, or
 * open EvaluateActivity. Each action reloads with getDatasss when the server returns code "0", and
 * a "-10000" code from any request opens ZhuDengActivity.
 */
package com.melledex.mimaijinfu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.adapter.OrderStaustsAdapter;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanOrderStaus;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.view.DilogEdits;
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

public class TruckDriverFragmentTrack extends BaseFragment implements
		View.OnClickListener {

	private Button trackBt01;

	private Button trackBt02;

	private Button trackBt03;

	private ListView track_listView;

	private List<BeanOrderStaus> data;

	/**
	 * Stays "0" until the first successful load, so a click before that is routed as if the order
	 * were in status "0".
	 */
	private String order_status = "0";

	/**
	 * Set from the load response and compared with "1" only in status "9", where "1" shows the
	 * finished label instead of the evaluate button for roles other than "3".
	 */
	private String publish_comment_status;

	/**
	 * Same comparison as publish_comment_status, but checked when the role is "3".
	 */
	private String driver_comment_status;

	/**
	 * Read from MyAplication.ROLE once, when the fragment is created; getDatasss and getFukuan
	 * read MyAplication.ROLE directly instead of this copy.
	 */
	private String role = MyAplication.ROLE;

	/**
	 * Filled from the response key "member_pub_id" and passed to EvaluateActivity as
	 * "commented_uid" when the role is "3".
	 */
	private String commented_uid;

	/**
	 * Holds the price from the last successful load; getFukuan sends it back unchanged, so it is
	 * null before any load succeeds.
	 */
	private String order_price;

	private String order_weight;

	/**
	 * Passed to EvaluateActivity as "commented_uid" for any role other than "3".
	 */
	private String member_car_id;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_order_track, container,
				false);
		return view;
	}

	@Override
	protected void getFindById(View view) {
		// The three buttons share this fragment as their click listener, and onClick tells them
		// apart by view id.
		track_listView = (ListView) view.findViewById(R.id.track_listView);
		trackBt01 = (Button) view.findViewById(R.id.bt_track_01);
		trackBt02 = (Button) view.findViewById(R.id.bt_track_02);
		trackBt03 = (Button) view.findViewById(R.id.bt_track_03);
		trackBt01.setOnClickListener(this);
		trackBt02.setOnClickListener(this);
		trackBt03.setOnClickListener(this);
		// The list is created once here and cleared and refilled in place by every load, so the
		// adapter set in getDatasss always wraps this same list.
		data = new ArrayList<>();
	}

	@Override
	protected void getData() {
		getDatasss();
	}

	/**
	 * The shared cookie store is attached so the request carries the app-wide session; acc_type
	 * tells the server which role is asking.
	 */
	private void getDatasss() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		String orderId = this.getActivity().getIntent()
				.getStringExtra("orderId");
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/service/user/car_order_status_log",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The reply can arrive after the fragment has been detached, and every
						// later step needs the activity, so a null activity ends the callback.
						if (getActivity() == null) {
							return;
						}
						// Old rows are dropped before parsing, so a reload replaces the history
						// instead of appending to it.
						data.clear();
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								// The rows come from the array that JSONDemo.getJsonData pulls out
								// of the same raw response. Each row must carry title,
								// order_status, create_date, weight and price, because getString
								// throws on a missing key and the catch below then skips the rest
								// of the update.
								JSONArray jsonArray = JSONDemo.getJsonData(arg0.result);
								for (int i = 0; i < jsonArray.length(); i++) {
									BeanOrderStaus beanOrderStaus = new BeanOrderStaus();
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									beanOrderStaus.setTitle(jsonObject2.getString("title"));
									beanOrderStaus.setOrder_status(jsonObject2.getString("order_status"));
									beanOrderStaus.setCreate_date(jsonObject2
											.getString("create_date"));
									beanOrderStaus.setWeight(jsonObject2
											.getString("weight"));
									beanOrderStaus.setPrice(jsonObject2.getString("price"));
									// Every row gets the fixed value "truck" in its cancel-reason
									// slot, whatever the server sent.
									beanOrderStaus.setCancle_reason("truck");
									data.add(beanOrderStaus);
								}
								// A new adapter is built on each load, not notified, so the list
								// view redraws with the refilled rows.
								track_listView.setAdapter(new OrderStaustsAdapter(TruckDriverFragmentTrack.this.getActivity(),
										data, R.layout.item_order_stauts));
								
								// The summary object supplies the fields that the branches below
								// and the click handlers read, so a click only works on values
								// from the most recent load.
								JSONObject mapData =  JSONDemo.getMyJsonMapData(arg0.result);
								publish_comment_status = mapData.getString("publish_comment_status");
								driver_comment_status = mapData.getString("driver_comment_status");
								order_status = mapData.getString("order_status");
								order_price = mapData.getString("order_price");
								order_weight = mapData.getString("order_weight");
								commented_uid = mapData.getString("member_pub_id");
								member_car_id = mapData.getString("member_car_id");
								// Each status branch splits on role "3" versus every other role.
								// For example, status "3" with role "1" shows bt01 "修改价格" and bt02
								// "确认价格", while role "3" sees only a waiting label on bt03. A
								// status outside "0" to "9" leaves the buttons as they were.
								if (TextUtils.equals(order_status, "0")) {
									if (TextUtils.equals(role, "3")) {
										trackBt01.setVisibility(View.VISIBLE);
										trackBt02.setVisibility(View.GONE);
										trackBt03.setVisibility(View.GONE);
										trackBt01.setText("发布人发布");
									}else{
										trackBt03.setVisibility(View.VISIBLE);
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
										trackBt03.setText("等待司机接单");
									}									
								} else if(TextUtils.equals(order_status, "1")) {
									if (TextUtils.equals(role, "3")) {
										trackBt01.setVisibility(View.VISIBLE);
										trackBt02.setVisibility(View.GONE);
										trackBt03.setVisibility(View.GONE);
										trackBt01.setText("报价");
									} else {
										// Only bt03 is changed here, so bt01 and bt02 keep
										// whatever visibility an earlier load gave them.
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待司机报价");
									}
								}else if (TextUtils.equals(order_status, "2")) {
									if (TextUtils.equals(role, "3")) {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("粮农取消订单");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									}else{
										trackBt03.setVisibility(View.VISIBLE);
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
										trackBt03.setText("已取消订单");
									}
								} else if (TextUtils.equals(order_status, "3")) {
									if (TextUtils.equals(role, "3")) {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待发布人确认价格");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									} else {
										trackBt01.setVisibility(View.VISIBLE);
										trackBt02.setVisibility(View.VISIBLE);
										trackBt01.setText("修改价格");
										trackBt02.setText("确认价格");
										trackBt03.setVisibility(View.GONE);
									}
									
								} else if(TextUtils.equals(order_status, "4")) {
									if (TextUtils.equals(role, "3")) {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待发布人付款");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									} else {	
										// Statuses "4" and "6" give the same layout, and onClick
										// sends either one to getFukuan.
										trackBt02.setVisibility(View.VISIBLE);
										trackBt02.setText("付款");
										trackBt01.setVisibility(View.GONE);
										trackBt03.setVisibility(View.GONE);
									}
								}else if (TextUtils.equals(order_status, "5")) {
									if (TextUtils.equals(role, "3")) {
										trackBt01.setVisibility(View.VISIBLE);
										trackBt02.setVisibility(View.VISIBLE);
										trackBt01.setText("修改价格");
										trackBt02.setText("确认价格");
										trackBt03.setVisibility(View.GONE);
									} else {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待司机确认价格");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									}
								}else if (TextUtils.equals(order_status, "6")) {
									if (TextUtils.equals(role, "3")) {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待发布人付款");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									} else {
										trackBt02.setVisibility(View.VISIBLE);
										trackBt02.setText("付款");
										trackBt01.setVisibility(View.GONE);
										trackBt03.setVisibility(View.GONE);
									}
								}else if (TextUtils.equals(order_status, "7")) {
									if (TextUtils.equals(role, "3")) {
										trackBt02.setVisibility(View.VISIBLE);
										trackBt02.setText("确认收款");
										trackBt03.setVisibility(View.GONE);
										trackBt01.setVisibility(View.GONE);
									} else {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("等待司机确认付款");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									}
								}else if (TextUtils.equals(order_status, "8")) {
									if (TextUtils.equals(role, "3")) {
										trackBt03.setVisibility(View.VISIBLE);
										trackBt03.setText("取货中");
										trackBt01.setVisibility(View.GONE);
										trackBt02.setVisibility(View.GONE);
									} else {
										trackBt02.setVisibility(View.VISIBLE);
										// For status "8", bt02 opens the pickup-code dialog in
										// onClick, and the code is checked by getReal.
										trackBt02.setText("验证取货码");
										trackBt01.setVisibility(View.GONE);
										trackBt03.setVisibility(View.GONE);
										
									}
								}else if (TextUtils.equals(order_status, "9")) {
									// In the final status, role "3" checks driver_comment_status
									// and other roles check publish_comment_status. A "1" shows
									// "已结束" on bt03; anything else shows bt02 "评价", which opens
									// EvaluateActivity.
									if (TextUtils.equals(role, "3")) {
										if (TextUtils.equals(driver_comment_status, "1")) {
											trackBt03.setVisibility(View.VISIBLE);
											trackBt03.setText("已结束");
											trackBt01.setVisibility(View.GONE);
											trackBt02.setVisibility(View.GONE);
										} else {									
											trackBt02.setVisibility(View.VISIBLE);
											trackBt02.setText("评价");
											trackBt01.setVisibility(View.GONE);
											trackBt03.setVisibility(View.GONE);
										}
									} else {
										if (TextUtils.equals(publish_comment_status, "1")) {
											trackBt03.setVisibility(View.VISIBLE);
											trackBt03.setText("已结束");
											trackBt01.setVisibility(View.GONE);
											trackBt02.setVisibility(View.GONE);
										} else {									
											trackBt02.setVisibility(View.VISIBLE);
											trackBt02.setText("评价");
											trackBt01.setVisibility(View.GONE);
											trackBt03.setVisibility(View.GONE);
										}
									}									
								}
							}else if (TextUtils.equals(code, "-10000")) {			
								// Any code other than "0" or "-10000" changes nothing on screen.
								startActivity(new Intent(getActivity(), ZhuDengActivity.class));			
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/**
	 * The URL is chosen per role in onClick. acc_type is added only for roles other than "3", and
	 * the order id is sent as "order_id" here but as "orderId" in getDatasss.
	 */
	private void getPriceData(String url,String dynamicWeight,String dynamicPrice) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params =  new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);	
		String orderId = this.getActivity().getIntent().getStringExtra("orderId");
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("price", dynamicPrice);
		params.addBodyParameter("weight", dynamicWeight);
		if (!TextUtils.equals(role,"3")) {
			params.addBodyParameter("acc_type", role);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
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
								// A successful quote or re-price is shown by reloading the whole
								// status, not by updating fields locally.
								getDatasss();
							} else if (TextUtils.equals(code, "-10000")) {
								startActivity(new Intent(
										getActivity(),
										ZhuDengActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Sends back the order_price and order_weight stored by the last load, so it depends on
	 * getDatasss having succeeded first. The onClick handler calls it only in statuses "4" and
	 * "6".
	 */
	public void getFukuan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		String orderId = this.getActivity().getIntent()
				.getStringExtra("orderId");
		params.addBodyParameter("price",order_price);
		params.addBodyParameter("weight", order_weight);
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/service/user/pay_price",
				params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								if (getActivity() == null) {
									return;
								}
								try {
									JSONObject jsonObject = new JSONObject(
											arg0.result);
									String code = jsonObject.getString("code");
							
									if (TextUtils.equals(code, "0")) {
										getDatasss();
									} else if (TextUtils.equals(code, "-10000")) {
										startActivity(new Intent(
												TruckDriverFragmentTrack.this
														.getActivity(),
												ZhuDengActivity.class));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * The "op" value comes from role and status. Any role other than "3" sends "1". Role "3" sends
	 * "3" in status "7" (bt02 "确认收款") and "2" otherwise, for example in status "5" when confirming
	 * the price.
	 */
	public void getSurePrice() {
		String orderId = TruckDriverFragmentTrack.this.getActivity()
				.getIntent().getStringExtra("orderId");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("acc_type", role);
		if (!TextUtils.equals(role, "3")) {		
			params.addBodyParameter("op", "1");
		} else {
			if (TextUtils.equals(order_status, "7")) {
				params.addBodyParameter("op", "3");
			}else{
				params.addBodyParameter("op", "2");
			}
		}
		
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						"https://api.example/rest/app/service/user/update_order_status",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {	
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								if (getActivity() == null) {
									return;
								}
								try {
									JSONObject jsonObject = new JSONObject(
											arg0.result);									
									String code = jsonObject.getString("code");
									
									if (TextUtils.equals(code, "0")) {
										getDatasss();
									} else if (TextUtils.equals(code, "-10000")) {
										startActivity(new Intent(
														TruckDriverFragmentTrack.this.getActivity(),
														ZhuDengActivity.class));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * Posts the pickup code the user typed, sent as
	 * "code". On success the status is reloaded.
	 */
	private void getReal(String orderCode) {
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		String orderId = getActivity().getIntent().getStringExtra("orderId");
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("code", orderCode);
		// The entered code is sent exactly as typed. An empty entry is not checked here, unlike
		// the weight and price in the quote dialog.
		params.addBodyParameter("acc_type", role);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/service/user/valid_ordercode",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String code = jsonObject.getString("code");
							
							// Only code "0" reloads; a rejected code leaves the screen unchanged
							// with no message.
							if (TextUtils.equals(code, "0")) {
								getDatasss();
							} else if (TextUtils.equals(code, "-10000")) {			
								startActivity(new Intent(TruckDriverFragmentTrack.this.getActivity(), ZhuDengActivity.class));			
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_track_01:
			// bt01 opens a two-field dialog, weight in kg and price in yuan, and builds a custom
			// centered title instead of using the dialog's default title.
			final DilogEdits dilogEdits = new DilogEdits(getActivity());
			TextView textView = new TextView(getActivity());
			textView.setText("报价");
			dilogEdits.setDanString01("kg");
			dilogEdits.setDanString02("元");
			dilogEdits.setHints("请输入重量", "请输入价格");
			textView.setPadding(10, 10, 10, 10);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.setView(dilogEdits)
					.setCustomTitle(textView)
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String dynamicPrice = dilogEdits.getEditString02();
							String dynamicWeight = dilogEdits.getEditString01();
	
							
							// Weight is checked before price, so with both fields empty only the
							// weight toast appears.
							if (!TextUtils.isEmpty(dilogEdits.getEditString01())) {
								if (!TextUtils.isEmpty(dynamicPrice)) {
									// Roles "1" and "2" post to repeat_price and role "3" posts to
									// driver/submit_price. Any other role sends nothing and shows
									// no message.
									if (TextUtils.equals(role,"1")) {
										getPriceData("https://api.example/rest/app/service/user/repeat_price",dynamicWeight,dynamicPrice);
									}else if (TextUtils.equals(role,"2")) {
										getPriceData("https://api.example/rest/app/service/user/repeat_price",dynamicWeight,dynamicPrice);
									}else if(TextUtils.equals(role,"3")) {
										getPriceData("https://api.example/rest/app/service/driver/submit_price",dynamicWeight,dynamicPrice);
									}
									
								} else {
									Toast.makeText(getActivity(), "请填写价格",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(getActivity(), "请填写重量",
										Toast.LENGTH_SHORT).show();

							}


						}
					}).show();
			// 修改标题下分割线风格效果
			int dividerId = getActivity().getResources().getIdentifier("android:id/titleDivider", null,
					null);
			// getIdentifier returns 0 when the platform has no such resource, and the lookup then
			// finds no view, so the null check keeps the color change optional.
			View divider = alertDialog.findViewById(dividerId);
			if (divider != null) {
				divider.setBackgroundColor(getActivity().getResources().getColor(
						R.color.huise));
			}
			break;
		case R.id.bt_track_02:
			// bt02 means different actions depending on the status stored by the last load, so
			// this dispatch must match the labels set in getDatasss.
			if (TextUtils.equals(order_status, "4")||TextUtils.equals(order_status, "6")) {
				getFukuan();
			}else if(TextUtils.equals(order_status, "8")) {
				
				final DilogEdits dilogEditsReal = new DilogEdits(getActivity());
				// Only the first field is used, for the pickup code, so the second is hidden.
				dilogEditsReal.hideEdit02();
				TextView textViewReal = new TextView(getActivity());
				textViewReal.setText("验证取货码");
				textViewReal.setPadding(10, 10, 10, 10);
				textViewReal.setTextSize(18);
				textViewReal.setGravity(Gravity.CENTER_HORIZONTAL);
				new AlertDialog.Builder(getActivity())
				.setView(dilogEditsReal)
				.setCustomTitle(textViewReal)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button only toasts the text the user typed and sends nothing.
						Toast.makeText(getActivity(),
								dilogEditsReal.getEditString01(), Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String orderCode = dilogEditsReal.getEditString01();		
						getReal(orderCode);
					}
				}).show();
						
			}else if(TextUtils.equals(order_status, "9")) {
				// finish() only asks the host to close, so getActivity() and its intent are still
				// usable for building the intent below.
				getActivity().finish();
				Intent intentEve = new Intent(getActivity(),
						EvaluateActivity.class);
				
				// Role "3" rates the counterpart from "member_pub_id"; any other role rates the
				// one from "member_car_id".
				if (TextUtils.equals(MyAplication.ROLE,"3")) {
					intentEve.putExtra("commented_uid", commented_uid);
				} else {
					intentEve.putExtra("commented_uid", member_car_id);
				}
				
				intentEve.putExtra("order_type", "2");
				intentEve.putExtra("orderId", getActivity().getIntent().getStringExtra("orderId"));
				startActivity(intentEve);
				
			} else {
				// Every other status reaches here, including "3", "5" and "7", and also "0" before
				// any load has run. getSurePrice then picks its "op" from role and status.
				getSurePrice();
			}
			break;
		case R.id.bt_track_03:
			// bt03 only shows status text, so tapping it repeats its own label as a toast.
			Toast.makeText(getActivity(), trackBt03.getText().toString(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}
}
