/*
 * Loads one order's details from the server and shows them in six text views. initView inflates
 * the layout, getFindById binds the views to fields, and getData posts the order id and the stored
 * role using the shared cookie store. The response callback writes into the fields that
 * getFindById set, so the views must be bound before a reply arrives.
 */
package com.melledex.mimaijinfu.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机详情
 */
public class TruckDriverFragmentDetals extends BaseFragment{
	
	private TextView  txtTitle;	//标题
	private TextView  txtFenlei;  //分类
	private TextView txtweight;   //重量
	private TextView  txtStartAddress;  //起始地址
	private TextView  txtendAdress;		//目的地址
	private TextView  txtDes;			//描述

	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		View view = inflaters.inflate(R.layout.fragment_driver_detals,container,false);
		return view;
	}

	@Override
	protected void getFindById(View view) {
		txtTitle = (TextView) view.findViewById(R.id.driver_fragment_detals_order_title);
		txtFenlei = (TextView) view.findViewById(R.id.driver_fragment_detals_order_fenlei);
		txtweight = (TextView) view.findViewById(R.id.driver_fragment_detals_order_weight);
		txtStartAddress = (TextView) view.findViewById(R.id.driver_fragment_detals_order_startAddress);
		txtendAdress = (TextView) view.findViewById(R.id.driver_fragment_detals_order_endAddress);
		txtDes = (TextView) view.findViewById(R.id.driver_fragment_detals_order_decribtion);
	}

	@Override
	protected void getData() {
		// orderId是订单编号
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Reusing MyAplication.cookieStore sends the cookies held there, so this request carries
		// the same session as the app's other requests.
		utils.configCookieStore( MyAplication.cookieStore);
		// The order id comes from the host activity's launch intent, not from fragment arguments;
		// getStringExtra returns null if that extra is absent.
		params.addBodyParameter("orderId", getActivity().getIntent().getStringExtra("orderId"));
		params.addBodyParameter("acc_type", MyAplication.ROLE);
		
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/user/car_order_detail", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
					
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// The reply can arrive after the fragment has left its activity; returning here
				// avoids building an Intent or touching views with no activity.
				if (getActivity() == null) {
					return;
				}
				String code;
				try {
					code = new JSONObject(result.result).getString("code");
					// Code "-10000" opens ZhuDengActivity, "0" fills the views, and any other code
					// leaves the screen unchanged.
					if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(getActivity(),ZhuDengActivity.class));
					} else if (TextUtils.equals(code, "0")) {
						// All six getString calls run before any setText, so one missing key
						// throws JSONException and leaves every view untouched.
						JSONObject mapData = JSONDemo.getMyJsonMapData(result.result);
						String title = mapData.getString("title");
						String startAddress = mapData.getString("start_address");
						String endAddress = mapData.getString("end_address");
						String categoryText = mapData.getString("category_text");
						String weight = mapData.getString("weight");
						String slogon = mapData.getString("slogon");
						
						txtTitle.setText(title);
						txtFenlei.setText(categoryText);
						txtStartAddress.setText(startAddress);
						txtendAdress.setText(endAddress);
						// The weight gets a "kg" suffix, so "500" is shown as "500kg".
						txtweight.setText("" + weight +"kg");
						// When StringTools.isNotEmpty rejects slogon, the fixed placeholder text
						// is shown instead.
						if(StringTools.isNotEmpty(slogon)){
							txtDes.setText(slogon);
						}else{
							txtDes.setText("暂无描述");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

}
