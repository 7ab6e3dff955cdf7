/*
 * Shows one order as two fragment pages, tracking and details, switched by two tab buttons, plus a
 * popup menu whose two actions depend on MyAplication.ROLE and the order's status. Loading starts
 * two independent POST requests that share the app cookie store. One fetches the status and the
 * cancel reasons, fills order_status and listCheck, and relabels the popup. The other fetches the
 * goods data into initDatas for editing. Popup taps read that shared state: status "0" opens
 * editing, cancellable statuses open a reason dialog whose choice is posted as a cancel request,
 * and other cases dial a fixed number.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.FarmerTruckActivity;
import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanError;
import com.melledex.mimaijinfu.bean.BeanInitTrack;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.view.CustomDialog;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDriverFragmnetActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private View v1, v2;
	private Button t1, t2;
	/**
	 * Static and public, so it holds whatever the most recent instance put in it; showFragment
	 * indexes it and only works after setFragmentIndicator has filled it.
	 */
	public static Fragment[] mFragments;

	private View llyPopView;
	private PopupWindow mPopupwinow = null;
	private ImageView imgMenu;
	private TextView tousu;
	private TextView kefu;
	/**
	 * Filled only by the status request's reply and null until then, which getUpdate and getDelete
	 * both treat as a status that allows neither editing nor cancelling.
	 */
	private int staus;
	/**
	 * Receives the goods data from getInIt and is passed whole to FarmerTruckActivity when an
	 * order is edited.
	 */
	private List<BeanInitTrack> initDatas = new ArrayList<BeanInitTrack>();
	private String order_status;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_fragmnet_driver_detals);
		View statusBarview = findViewById(R.id.statusfssafasfs_kfc);
		// A translucent status bar lets the layout draw under it, so the placeholder view is shown
		// only on KitKat and above to take up that space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		imgMenu = (ImageView) findViewById(R.id.driver_bt_menu);
		imgMenu.setOnClickListener(this);
		// The popup content is inflated once here so that getDatasss can relabel tousu and kefu
		// before the popup is ever shown.
		llyPopView = LayoutInflater.from(this).inflate(R.layout.item_popwindow,
				null);
		tousu = (TextView) llyPopView.findViewById(R.id.pop_tousu);
		kefu = (TextView) llyPopView.findViewById(R.id.pop_kefu);
		tousu.setOnClickListener(this);
		kefu.setOnClickListener(this);

		t1 = (Button) findViewById(R.id.driver_order_bt_track);
		t2 = (Button) findViewById(R.id.driver_order_bt_detal);
		v1 = findViewById(R.id.order_bt_track_driver_view);
		v2 = findViewById(R.id.order_bt_detal_drover_view);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		// Selects the tracking page by default, which matches the button colours that the tab
		// handlers in onClick use for index 0.
		setFragmentIndicator(0);

		// 上一个页面穿过来的参数
		Intent intent = getIntent();
		String role = intent.getStringExtra("ROLE");
	}

	/***
	 * 
	 * @param whichIsDefault
	 *            默认选中的是第几个Fragment
	 */
	private void setFragmentIndicator(int whichIsDefault) {

		// Both fragments are declared in the layout, so they are looked up by id rather than
		// created. Hiding both before showing one leaves exactly one page visible.
		mFragments = new Fragment[2];
		mFragments[0] = getSupportFragmentManager()
				.findFragmentById(R.id.driver_order_track);
		mFragments[1] = getSupportFragmentManager()
				.findFragmentById(R.id.driver_order_detal);

		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.show(mFragments[whichIsDefault]).commit();
	}

	/***
	 * 
	 * @param i
	 *            显示指定的Fragment
	 */
	public void showFragment(int i) {
		// i must be 0 or 1; the click handlers pass only those two values.
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])

				.show(mFragments[i]).commit();
	}

	@Override
	protected void getData() {
		// Both requests are asynchronous and independent, so their replies can arrive in either
		// order.
		getDatasss();
		getInIt();
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_bt_menu:
			// Built lazily on the first tap and reused afterwards. The third argument makes it
			// focusable, and the background drawable lets a touch outside the popup close it.
			if (mPopupwinow == null) {
				mPopupwinow = new PopupWindow(llyPopView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			mPopupwinow.showAsDropDown(imgMenu, 0, 0);
			break;
		case R.id.driver_order_bt_track: // 货物跟踪

			// The selected tab gets the highlight colour on its text and underline view while the
			// other tab is reset, then the matching fragment is shown.
			t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v1.setBackgroundColor(getResources().getColor(
					R.color.PineappleYellow));
			t2.setTextColor(getResources().getColor(R.color.wwwwww));
			v2.setBackgroundColor(getResources().getColor(R.color.white));
			showFragment(0);
			break;
		case R.id.driver_order_bt_detal: // 订单详情

			t2.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v2.setBackgroundColor(getResources().getColor(
					R.color.PineappleYellow));
			t1.setTextColor(getResources().getColor(R.color.wwwwww));
			v1.setBackgroundColor(getResources().getColor(R.color.white));
			showFragment(1);
			break;
		case R.id.pop_tousu: // 投诉或编辑
			// For role "3" both menu items dial the same number. For other roles this item edits
			// the order only when getUpdate passes. For example, with a status of "1" it falls
			// through to the call.
			if (TextUtils.equals(MyAplication.ROLE, "3")) {
				String phonep = "400-000-0000";
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + phonep));
				startActivity(intent);
			} else {
				Boolean status = getUpdate(order_status);
				if (status) {
					Intent intent=new Intent(this,FarmerTruckActivity.class);
					intent.putExtra("flag", "init");
					Bundle b=new Bundle();
					// initDatas is empty if the init request has not yet returned or its reply
					// failed to parse, so the editor may receive an empty list.
					b.putSerializable("initList", (Serializable) initDatas);
					intent.putExtras(b);
					startActivity(intent);
				} else {
					String phonep = "400-000-0000";
					Intent intent = new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:" + phonep));
					startActivity(intent);
				}

			}
			break;
		case R.id.pop_kefu: // 客服或取消订单
			if (TextUtils.equals(MyAplication.ROLE, "3")) {
				String phone = "400-000-0000";
				Intent intentp = new Intent();
				intentp.setAction("android.intent.action.CALL");
				intentp.setData(Uri.parse("tel:" + phone));
				startActivity(intentp);
			} else {
				// For example, a status of "3" opens the reason dialog, while "2" or a null status
				// (reply not yet received) dials instead.
				Boolean status = getDelete(order_status);
				if (status) {
					getDilogError();
				} else {
					String phone = "400-000-0000";
					Intent intentp = new Intent();
					intentp.setAction("android.intent.action.CALL");
					intentp.setData(Uri.parse("tel:" + phone));
					startActivity(intentp);
				}
			}
			break;
		}
	}

	/**
	 * Returns true only for the four statuses "0", "1", "3" and "5". TextUtils.equals returns
	 * false for null, so a null status gives false.
	 */
	public Boolean getDelete(String order_status) {
		if (!TextUtils.equals(order_status, "0")
				&& !TextUtils.equals(order_status, "1")
				&& !TextUtils.equals(order_status, "3")
				&& !TextUtils.equals(order_status, "5")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Cancel reasons from the status reply. The list is never cleared, so each successful reply
	 * appends its reasons after any already there.
	 */
	private List<BeanError> listCheck = new ArrayList<BeanError>();

	// 获取状态 取消是那返回的
	private void getDatasss() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sharing the application cookie store sends the logged-in session with the request;
		// getDeletes and getInIt do the same.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		// 车辆订单编号 必传
		String orderId = getIntent().getStringExtra("orderId");
		// The status request names this field "orderId", while the cancel request in getDeletes
		// sends the same intent value as "order_id".
		params.addBodyParameter("orderId", orderId);
		// 账户类型
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		httpUtils.send(HttpMethod.POST,
				"https://api.example/rest/app/service/user/car_order_status_log",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String code = jsonObject.getString("code");
							// Any other code, and any failed request, leaves order_status null and
							// the popup labels unchanged.
							if (TextUtils.equals(code, "0")) {
								JSONObject jsonW = JSONDemo
										.getMyJsonMapData(responseInfo.result);
								// getJSONArray throws if "cancel_reasons" is missing, which skips
								// the status and labels below because the catch block only prints
								// the exception.
								JSONArray jsonArray = jsonW
										.getJSONArray("cancel_reasons");
								for (int i = 0; i < jsonArray.length(); i++) {
									BeanError beanError = new BeanError();
									JSONObject object = jsonArray
											.getJSONObject(i);
									String typename = object
											.getString("typename");
									String typecode = object
											.getString("typecode");
									beanError.setName(typename);
									beanError.setCode(typecode);
									listCheck.add(beanError);
								}
                               
								order_status = jsonW.getString("order_status");
								// These labels mirror the branches in onClick. Status "0" shows
								// edit/cancel, "1", "3" and "5" show complaint/cancel, and any
								// other status, or role "3", shows complaint/customer service.
								if (TextUtils.equals(MyAplication.ROLE, "3")) {
									tousu.setText("投诉");
									kefu.setText("客服");
								} else {
									Boolean update = getUpdate(order_status);
									if (update) { // 状态为0时可以编辑
										tousu.setText("编辑订单");
										kefu.setText("取消订单");
									} else {
										Boolean delete = getDelete(order_status);
										if (delete) {
											kefu.setText("取消订单");
											tousu.setText("投诉");
										} else {
											tousu.setText("投诉");
											kefu.setText("客服");
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 状态为0时可以编辑
	public Boolean getUpdate(String order_status) {
		// Only the exact string "0" allows editing; null and any other value return false.
		if (TextUtils.equals(order_status, "0")) {
			return true;
		} else {
			return false;
		}

	}

	public void getDeletes(String error) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// 车辆订单编号 必传
		params.addBodyParameter("order_id", getIntent()
				.getStringExtra("orderId"));
		// 取消原因
		params.addBodyParameter("cancel_reason", error);
		// 账户类型
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		httpUtils.send(HttpMethod.POST,
				"https://api.example/rest/app/service/user/cancel_order",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String code = jsonObject.getString("code");
							// On success the activity closes. Nothing is shown for any other code
							// or for a network failure.
							if (TextUtils.equals(code, "0")) {
								Toast.makeText(getApplicationContext(), "订单取消成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 加载编辑订单所需的初始数据
	 * */
	private void getInIt() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		// Unlike the status request, this one sends no acc_type.
		String deamond_id = getIntent().getStringExtra("deamond_id");
		params.addBodyParameter("deamond_id", deamond_id);
		httpUtils.send(
				HttpMethod.POST,
				"https://api.example/rest/app/service/user/init_update_car_goods",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								JSONObject jsonW = jsonObject
										.getJSONObject("mapData");
								BeanInitTrack track = new BeanInitTrack();
								// getString throws JSONException for any missing key, so one
								// absent field drops the whole record and initDatas stays
								// unchanged.
								String weight = jsonW.getString("weight");
								String category_text = jsonW
										.getString("category_text");
								String category_id = jsonW
										.getString("category_id");
								String id = jsonW.getString("id");
								String title = jsonW.getString("title");
								String start_gps_x = jsonW
										.getString("start_gps_x");
								String start_gps_y = jsonW
										.getString("start_gps_y");
								String start_address = jsonW
										.getString("start_address");
								String start_region_text = jsonW
										.getString("start_region_text");
								String end_gps_x = jsonW.getString("end_gps_x");
								String end_gps_y = jsonW.getString("end_gps_y");
								String end_address = jsonW
										.getString("end_address");
								String end_region_text = jsonW
										.getString("end_region_text");
								String description = jsonW
										.getString("description");
								track.setCategory_id(category_id);
								track.setCategory_text(category_text);
								track.setDescription(description);
								track.setEnd_address(end_address);
								track.setEnd_gps_x(end_gps_x);
								track.setEnd_gps_y(end_gps_y);
								track.setEnd_region_text(end_region_text);
								track.setId(id);
								track.setStart_address(start_address);
								track.setStart_gps_x(start_gps_x);
								track.setStart_gps_y(start_gps_y);
								track.setStart_region_text(start_region_text);
								track.setTitle(title);
								track.setTitle(title);
								track.setWeight(weight);
								initDatas.add(track);
							} else {
								// Code "-10000" opens ZhuDengActivity without closing this screen.
								if (TextUtils.equals(code, "-10000")) {
									startActivity(new Intent(
											OrderDriverFragmnetActivity.this,
											ZhuDengActivity.class));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 返回
	public void back(View v) {
		// Wired from the layout rather than in findViews; BackUtils handles the actual navigation.
		BackUtils.backState(v);
	}

	/**
	 * Type code of the most recently tapped reason. It is null until the first tap and is never
	 * reset, so a later dialog starts with the previous choice already set.
	 */
	private String errorString;

	/**
	 * Lists listCheck as choices. If the status reply has not arrived the list is empty, and
	 * confirming only shows the "choose a reason" toast unless an earlier choice remains in
	 * errorString.
	 */
	private void getDilogError() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.checkbox_listview, null);
		ListView view = (ListView) layout.findViewById(R.id.check_box_listview);

		CheckBoxAdapter adapter = new CheckBoxAdapter(this, listCheck, R.layout.checkbox_errer);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Stores the reason's code, not its display name, because getDeletes sends it as
				// cancel_reason.
				errorString = listCheck.get(position).getCode();
			}
		});

		// set the custom dialog components - content, title and buttons
		builder.setContentView(layout);
		builder.setTitle("取消原因");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Returning here without dismissing keeps the dialog open until a reason
						// is chosen.
						if (errorString == null) {
							Toast.makeText(getApplicationContext(), "请选择取消原因",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The dialog closes before the cancel reply arrives; on success getDeletes
						// finishes the whole activity.
						getDeletes(errorString);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * Row adapter for the reason dialog; each row shows a reason's display name, while the code is
	 * read from listCheck in the click listener.
	 */
	public class CheckBoxAdapter extends MyBaseAdapter<BeanError> {

		public CheckBoxAdapter(Context mContext, List<BeanError> listDatas,
				int mLayoutId) {
			super(mContext, listDatas, mLayoutId);
		}

		@Override
		public void holdItem(ViewHolder holder, BeanError item, int position) {
			// The row layout's checkBox1 is used only as a TextView for the name.
			TextView view = (TextView) holder.getView(R.id.checkBox1);

			view.setText(item.getName());
		}

	}

}
