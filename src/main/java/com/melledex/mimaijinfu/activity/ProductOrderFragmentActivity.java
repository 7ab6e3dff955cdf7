/*
 * Shows an order as two tab fragments and adds a drop-down menu whose two entries change meaning
 * with the user role and order status. getInIt posts the intent's "orderId" to init_update_order,
 * keeps order_status, relabels the menu and packs the order fields into a BeanInitDatas. onClick
 * then uses MyAplication.ROLE, getUpdate and getDelete to choose between dialling a number,
 * opening HomePublishFoodActivity with that bean, or cancelling through getdeleteDetals. Both
 * requests reuse MyAplication.cookieStore, and a response code of "-10000" opens ZhuDengActivity.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanError;
import com.melledex.mimaijinfu.bean.BeanImageUrl;
import com.melledex.mimaijinfu.bean.BeanInitDatas;
import com.melledex.mimaijinfu.utils.BackUtils;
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

public class ProductOrderFragmentActivity extends BaseFragmentActivity implements OnClickListener {
	/**
	 * Holds the two tab fragments found in the layout; it is filled by setFragmentIndicator and
	 * then read by showFragment.
	 */
	public static Fragment[] mFragments;
	private Button bt01;
	private Button bt02;
	private View v1;
	private View v2;
	private String errorString;
	private List<BeanError> listCheck = new ArrayList<BeanError>();
	
	private View llyPopView;
	private ImageView imgMenu;
	/**
	 * Created on the first menu tap and reused on later taps.
	 */
	private PopupWindow mPopupwinow = null;
	/**
	 * Receives the speca_id values from the detail response; this one list is handed to both
	 * setsId and setsName.
	 */
	private List<String> sname = new ArrayList<String>();
	private List<BeanImageUrl> dataStrings = new ArrayList<BeanImageUrl>();
	/**
	 * Stays empty until a detail response with code "0" has been parsed; the edit action passes
	 * this list on as it stands at the moment of the tap.
	 */
	private List<BeanInitDatas> initDatas = new ArrayList<BeanInitDatas>();
	private TextView tousu;
	private TextView kefu;
	/**
	 * Stays null until the detail response arrives. getUpdate and getDelete both return false for
	 * null, so before then a non-"2" role can only dial from the menu.
	 */
	private String order_status;
	
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_fragment_jiedan);

		imgMenu = (ImageView) findViewById(R.id.bt_menu);
		imgMenu.setOnClickListener(this);
		View statusBarview = findViewById(R.id.driver_feagment_status_kfc);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		                         WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		// The menu content is inflated without a parent and kept. Its two entries forward to this
		// activity's onClick, which tells them apart by view id.
		llyPopView = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
		tousu = (TextView) llyPopView.findViewById(R.id.pop_tousu);
		kefu = (TextView) llyPopView.findViewById(R.id.pop_kefu);
		tousu.setOnClickListener(this);
		kefu.setOnClickListener(this);
		v1 = findViewById(R.id.order_bt_track_view);
		v2 = findViewById(R.id.order_bt_detal_view);
		
		bt01 = (Button) findViewById(R.id.order_bt_track);
		bt02 = (Button) findViewById(R.id.order_bt_detal);
		
		bt01.setOnClickListener(this);
		bt02.setOnClickListener(this);

		setFragmentIndicator(0);
	}
	
	/**
	 * The fragments are resolved from the layout, so setContentView must run first; whichIsDefault
	 * must be 0 or 1.
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		mFragments = new Fragment[2];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.order_track);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.order_detal);
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).show(mFragments[whichIsDefault]).commit();
	}

	public void showFragment(int which) {
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).show(mFragments[which]).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_menu:
			if (mPopupwinow == null) {
				// The popup is created focusable and given a transparent background drawable, so
				// it can close on an outside touch without a visible backdrop.
				mPopupwinow = new PopupWindow(llyPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			mPopupwinow.showAsDropDown(imgMenu, 0, 0);
			break;
		case R.id.order_bt_track:
			bt01.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v1.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			
			bt02.setTextColor(getResources().getColor(R.color.wwwwww));
			v2.setBackgroundColor(getResources().getColor(R.color.white));
			
			showFragment(0);
			break;
		case R.id.order_bt_detal:
			bt02.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v2.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			
			bt01.setTextColor(getResources().getColor(R.color.wwwwww));
			v1.setBackgroundColor(getResources().getColor(R.color.white));
			
			showFragment(1);
			break;
		case R.id.pop_tousu:
			// Role "2" always dials. Other roles open the editor with flag "init" only for status
			// "0", and otherwise dial as well.
			if (TextUtils.equals(MyAplication.ROLE, "2")) {
				String phonep = "400-000-0000";
				Intent intent=new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:"+phonep));
				startActivity(intent);
			}else {
				if (getUpdate(order_status)) {
					Intent i = new Intent(ProductOrderFragmentActivity.this, HomePublishFoodActivity.class);
					i.putExtra("flag", "init");
					Bundle bundle = new Bundle();
					// ArrayList implements Serializable, so the cast only adapts the declared List
					// type for putSerializable.
					bundle.putSerializable("initList", (Serializable)initDatas);
					i.putExtras(bundle);
					startActivity(i);
				}else {
					String phonep = "400-000-0000";
					Intent intent=new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:"+phonep));
					startActivity(intent);
				}
			}
			break;
		case R.id.pop_kefu:
			// Role "2" dials. For other roles, getDelete allows cancelling for statuses "0", "1",
			// "3" and "5"; for example "3" cancels, while "2" falls through to dialling.
			if (TextUtils.equals(MyAplication.ROLE, "2")) {
				String phone = "400-000-0000";
				Intent intentp=new Intent();
				intentp.setAction("android.intent.action.CALL");
				intentp.setData(Uri.parse("tel:"+phone));
				startActivity(intentp);
			}else {
				//取消订单
				if (getDelete(order_status)) {
					// The string "2" is sent as the cancel_reason value.
					getdeleteDetals("2");
				}else {
					String phone = "400-000-0000";
					Intent intentp=new Intent();
					intentp.setAction("android.intent.action.CALL");
					intentp.setData(Uri.parse("tel:"+phone));
					startActivity(intentp);
				}
			}
			break;
		default:
			break;
		}

	}
	
	public void back(View v){
		BackUtils.backState(v);
	}
	
	@Override
	protected void getData() {
		getInIt();
	}
	@Override
	protected void setListener() {
		
	}
	
	/**
	 * Sends the order id and reason to cancel_order. Code "0" closes this screen, code "-10000"
	 * opens ZhuDengActivity, and any other code or a network failure leaves the screen unchanged.
	 */
	private void getdeleteDetals(String error) {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// The same intent extra that getInIt sends as "orderId" is posted here under the parameter
		// name "order_id".
		params.addBodyParameter("order_id", getIntent().getStringExtra("orderId"));
		params.addBodyParameter("cancel_reason",error);
		http.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/farmer/cancel_order", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A body that is not JSON, or that lacks "code", throws a JSONException that
					// is only printed, so nothing visible happens.
					JSONObject object = new JSONObject(responseInfo.result);
					String code = object.getString("code");
					if (TextUtils.equals(code, "0")) {
						finish();
					}else if(TextUtils.equals(code, "-10000")){
						startActivity(new Intent(ProductOrderFragmentActivity.this, ZhuDengActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//获取详情
	private void getInIt() {
		// Posts the intent's orderId to init_update_order. On code "0" it records order_status,
		// sets the menu labels and builds the single BeanInitDatas the edit action needs.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/farmer/init_update_order", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					String code = jsonObject.getString("code");
					if (TextUtils.equals(code, "0")) {
						BeanInitDatas beanInitDatas = new BeanInitDatas();
						JSONObject object = jsonObject.getJSONObject("mapData");
						// The status is stored on the field before the labels are chosen, because
						// onClick later re-checks this same value.
						order_status = object.getString("order_status");
						// The label branches match the onClick branches. Role "2" and unhandled
						// statuses keep the complaint and service labels, status "0" shows edit
						// and cancel, and statuses "1", "3" and "5" show complaint with cancel.
						if (TextUtils.equals(MyAplication.ROLE, "2")) {
							tousu.setText("投诉");
							kefu.setText("客服");
						}else {
							if (getUpdate(order_status)) {
								tousu.setText("编辑订单");
								kefu.setText("取消订单");
							}else if (getDelete(order_status)){
								kefu.setText("取消订单");
								tousu.setText("投诉");
							}else {
								tousu.setText("投诉");
								kefu.setText("客服");
							}
						}
						// getString throws on any missing key. In that case the catch below skips
						// the rest, so initDatas stays empty even though the menu labels have
						// already changed.
						String category_text = object.getString("category_text");
						String category_id = object.getString("category_id");
						String order_id = object.getString("order_id");
						String member_id = object.getString("member_id");
						String id = object.getString("id");
						String gps_x = object.getString("gps_x");
						String gps_y = object.getString("gps_y");
						String weight = object.getString("weight");
						String speca_name_text = object.getString("speca_name_text");
						String title = object.getString("title");
						String description = object.getString("description");
						String create_date = object.getString("create_date");
						String address = object.getString("address");
						String region_text = object.getString("region_text");
						JSONArray arrayImg = object.getJSONArray("imgs");
						
						// Each element's img_url is wrapped in a BeanImageUrl and appended to the
						// dataStrings field, which the bean then references.
						for (int i = 0; i < arrayImg.length(); i++) {
							JSONObject objectImg = arrayImg.getJSONObject(i);
							String img_url = objectImg.getString("img_url");
							BeanImageUrl beanImageUrl = new BeanImageUrl();
							beanImageUrl.setUrls(img_url);
							dataStrings.add(beanImageUrl);
						}
						
						JSONArray arrayGuige = object.getJSONArray("specas");
						for (int i = 0; i < arrayGuige.length(); i++) {
							JSONObject objectGuige = arrayGuige.getJSONObject(i);
							String speca_name = objectGuige.getString("speca_id");
							sname.add(speca_name);
						}
						
						beanInitDatas.setOrder_status(order_status);
						beanInitDatas.setCategory_id(category_id);
						beanInitDatas.setDescription(description);
						beanInitDatas.setId(id);
						beanInitDatas.setListImg(dataStrings);
						beanInitDatas.setMember_id(member_id);
						beanInitDatas.setOrder_id(order_id);
						beanInitDatas.setsId(sname);
						beanInitDatas.setsName(sname);
						beanInitDatas.setCategory_text(category_text);
						beanInitDatas.setSpeca_name_text(speca_name_text);
						beanInitDatas.setTitle(title);
						beanInitDatas.setWeight(weight);
						beanInitDatas.setCreate_date(create_date);
						beanInitDatas.setAddress(address);
						beanInitDatas.setGps_x(gps_x);
						beanInitDatas.setGps_y(gps_y);
						beanInitDatas.setDggsgString("meiyou");
						beanInitDatas.setOrder_id(order_id);
						beanInitDatas.setRegion_text(region_text);
						
						// The bean is added only after every field and array above has been
						// parsed.
						initDatas.add(beanInitDatas);
						
					}else if(TextUtils.equals(code, "-10000")){
						startActivity(new Intent(ProductOrderFragmentActivity.this, ZhuDengActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns true only for statuses "0", "1", "3" and "5"; for example "5" gives true, while "2"
	 * or null give false.
	 */
	public Boolean getDelete(String order_status) {
		if (TextUtils.equals(order_status, "0") || TextUtils.equals(order_status, "1") || 
				TextUtils.equals(order_status, "3") || TextUtils.equals(order_status, "5")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only status "0" allows editing. Because "0" also passes getDelete, any editable order is
	 * cancellable too.
	 */
	public Boolean getUpdate(String order_status) {
		if (TextUtils.equals(order_status, "0")) {
			return true;
		}
		return false;
	}
	
}
