/*
 * Builds the account page. The page's look depends on the role string in MyAplication: on KitKat
 * and later it shows a status-bar spacer, and it sets the avatar placeholder and relabels six
 * TabLayoutV entries by role. Each time the fragment resumes with MyAplication.cookieStore set,
 * getData posts to the account-center endpoint with that cookie store and fills the phone, slogan
 * and avatar views from the reply's mapData. onClick sends every tap to an activity, and one
 * button id opens different screens for different roles. The labels set in getFindById and the
 * branches in onClick therefore have to be changed together.
 */
package com.melledex.mimaijinfu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melledex.mimaijinfu.activity.MineFeiDriverRealActivity;
import com.melledex.mimaijinfu.activity.MineMyActivity;
import com.melledex.mimaijinfu.activity.MineNotRealActivity;
import com.melledex.mimaijinfu.activity.MineProductFragmentActivity;
import com.melledex.mimaijinfu.activity.MineTrackFragmentActivity;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.DriverRealCarActivity;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.my.activity.MyLiangActivity;
import com.melledex.mimaijinfu.my.activity.MyPriceActivity;
import com.melledex.mimaijinfu.my.activity.SettingActivity;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.view.TabLayoutV;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseFragment implements View.OnClickListener{

	private TabLayoutV button01,button02,button03,button04,button05,button06;//我的设置
	private LinearLayout layoutOrder,layoutTrack;//我的订单
	private SimpleDraweeView  iconImageView;//头像
	private TextView phoneTextView,gonTextView;//手机号，供应商
	/**
	 * Last avatar URL string from the account-center reply; only getData assigns it.
	 */
	private String photo;
	private LinearLayout My_mine_bt;//我
	/**
	 * Holds MyAplication.ROLE as it was when the fragment was constructed, so a later reassignment
	 * of ROLE is not seen by the labels or by onClick. The placeholder choice in getFindById reads
	 * MyAplication.ROLE directly instead.
	 */
	private String role = MyAplication.ROLE;
	private String staus;
	private TableLayout tableLayout;
	private LinearLayout layout_gong_cai;
	private TextView fragment_leixing;
	private Button bt_liji;
	
	@SuppressLint("InlinedApi")
	@Override
	protected View initView(LayoutInflater inflaters, final ViewGroup container) {
		View view=inflaters.inflate(R.layout.fragment_03, container,false);
		View viewBar = view.findViewById(R.id.my_ssssdetals_bar);
		//利用当前系统的版本，进行判断是否开启透明模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent-status flag is set on the host activity's whole window, not only on
			// this fragment. The bar view is made visible only on these versions, where the flag
			// lets content extend under the status bar.
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			viewBar.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	protected void getFindById(View view) {
		layout_gong_cai = (LinearLayout) view.findViewById(R.id.layout_gong_cai);
		tableLayout = (TableLayout) view.findViewById(R.id.tablelayout_boolean);
		View fristView = view.findViewById(R.id.first_view_id);
		iconImageView = (SimpleDraweeView) view.findViewById(R.id.fragmnet_my_mine_icon);//头像的显示
		//给简单的头像的设置默认的显示
		GenericDraweeHierarchy hierarchy = iconImageView.getHierarchy();
		// Fresco shows this placeholder until the avatar from getData loads, and keeps it when the
		// reply's photo is empty. A role other than "1", "2" or "3" keeps the hierarchy's default
		// placeholder.
		if (TextUtils.equals(MyAplication.ROLE, "1")) {
			hierarchy.setPlaceholderImage(R.drawable.defult_farmer);
		}else if(TextUtils.equals(MyAplication.ROLE, "2")){
			hierarchy.setPlaceholderImage(R.drawable.defult_broker);
		}else if(TextUtils.equals(MyAplication.ROLE, "3")){
			hierarchy.setPlaceholderImage(R.drawable.defult_siji);
		}
		
		
		phoneTextView = (TextView) view.findViewById(R.id.my_phone);//手机号显示
		gonTextView = (TextView) view.findViewById(R.id.my_gongying_xiao);//供应商，经纪人，司机显示显示
		layoutOrder = (LinearLayout) view.findViewById(R.id.layout_my_order);//产品订单
		layoutTrack = (LinearLayout) view.findViewById(R.id.layout_my_trackk);//汽车订单
		My_mine_bt = (LinearLayout) view.findViewById(R.id.My_mine_bt);
		fragment_leixing = (TextView) view.findViewById(R.id.fragment_leixing);
		
		bt_liji = (Button) view.findViewById(R.id.bt_renzheng);
		bt_liji.setOnClickListener(this);
		
		// Roles "1" and "2" get a different prefix before the slogan text. Any other role hides
		// the prefix label.
		if(TextUtils.equals(role, "1")){
			fragment_leixing.setText("供应:");
		}else if(TextUtils.equals(role, "2")){
			 fragment_leixing.setText("采购:");
		}else{
			fragment_leixing.setVisibility(View.GONE);
		}
		
		// Role "3" hides the product-order row and the divider view above it, but keeps the
		// vehicle-order row.
		if(TextUtils.equals(role, "3")){
			layoutOrder.setVisibility(View.GONE);
			fristView.setVisibility(View.GONE);
		}
		
		
		
		
		My_mine_bt.setOnClickListener(this);//我

		layoutOrder.setOnClickListener(this);//产品订单
		layoutTrack.setOnClickListener(this);//汽车订单
		
		//我的设置
		button01 = (TabLayoutV) view.findViewById(R.id.buttonbt1);
		button02 = (TabLayoutV) view.findViewById(R.id.buttonbt2);
		button03= (TabLayoutV) view.findViewById(R.id.buttonbt3);
		button04= (TabLayoutV) view.findViewById(R.id.buttonbt4);
		button05 = (TabLayoutV) view.findViewById(R.id.buttonbt5);
		button06 = (TabLayoutV) view.findViewById(R.id.buttonbt6);
		
		// The six entries mean different things per role. For "1" and "3", entries 1 to 5 are
		// evaluation, identity, about, guide and settings. For "2", entry 1 is 我的收粮 and the rest
		// shift one place down, ending with settings at entry 6. For "1" and "3", button06 only
		// loses its image, and its listener below still opens SettingActivity. Other roles keep
		// the layout's own labels.
		if(TextUtils.equals(role, "1")){
			button06.setImageVisibility(View.GONE);
			button01.setImageResource(R.drawable.mm_my_price);
			button02.setImageResource(R.drawable.mm_my_id);
			button03.setImageResource(R.drawable.mm_my_about);
			button04.setImageResource(R.drawable.mm_my_north);
			button05.setImageResource(R.drawable.mm_my_set);
			
			button01.setTextViewText("我的评价");
			button02.setTextViewText("身份认证");
			button03.setTextViewText("关于我们");
			button04.setTextViewText("使用指南");
			button05.setTextViewText("设置");
		}else if(TextUtils.equals(role, "2")){
			button01.setImageResource(R.drawable.mm_my_my_liang);
			button02.setImageResource(R.drawable.mm_my_trackk);
			button03.setImageResource(R.drawable.mm_my_id);
			button04.setImageResource(R.drawable.mm_my_about);
			button05.setImageResource(R.drawable.mm_my_north);
			button06.setImageResource(R.drawable.mm_my_set);
			
			button01.setTextViewText("我的收粮");
			button02.setTextViewText("我的评价");
			button03.setTextViewText("身份认证");
			button04.setTextViewText("关于我们");
			button05.setTextViewText("使用指南");
			button06.setTextViewText("设置");
		}else if(TextUtils.equals(role, "3")){
			button01.setImageResource(R.drawable.mm_my_price);
			button02.setImageResource(R.drawable.mm_my_id);
			button03.setImageResource(R.drawable.mm_my_about);
			button04.setImageResource(R.drawable.mm_my_north);
			button05.setImageResource(R.drawable.mm_my_set);
			button06.setImageVisibility(View.GONE);
			
			button01.setTextViewText("我的评价");
			button02.setTextViewText("身份认证");
			button03.setTextViewText("关于我们");
			button04.setTextViewText("使用指南");
			button05.setTextViewText("设置");
		}
		
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		button04.setOnClickListener(this);
		button05.setOnClickListener(this);
		button06.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// No request is made while there is no cookie store.
		if(MyAplication.cookieStore!=null){
			getData();
		}
	}
	
	@Override
	protected void getData() {
		// The same check is repeated here so the method does nothing without a cookie store,
		// whoever calls it.
		if(MyAplication.cookieStore!=null){
			HttpUtils http = new HttpUtils();
			http.configCookieStore(MyAplication.cookieStore);
			http.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/accountCenter" , new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("", "");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// The reply can arrive after the fragment has left its activity. In that case
					// getActivity() is null, so the method returns before startActivity or any
					// view update.
					if (getActivity() == null) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						JSONObject mapData = jsonObject.optJSONObject("mapData");
						// Code "-10000" opens ZhuDengActivity, and "0" fills the views. Any other
						// code leaves the views unchanged. A missing "code" key throws a
						// JSONException, which the catch below logs.
						String code = jsonObject.getString("code");
						if(TextUtils.equals(code, "-10000")){
							startActivity(new Intent(getActivity(), ZhuDengActivity.class));
						}else if(TextUtils.equals(code, "0")){
								// All four keys are read with getString, so a missing key throws.
								// A missing phone, is_identify_bind or slogon stops before any
								// view changes. A missing photo stops after the slogan has been
								// applied but before the avatar and phone are set.
								String phone = mapData.getString("phone");
								//必填字段
								mapData.getString("is_identify_bind");
								//是供应商，经纪人，或司机；对象
								String slogon = mapData.getString("slogon");
								
								// An empty slogan hides the whole layout_gong_cai row, label
								// included. Nothing in this class shows that row again, so it
								// stays hidden even if a later reply has a slogan.
								boolean notEmpty = StringTools.isNotEmpty(slogon);
								if(notEmpty){
									gonTextView.setText(slogon);
								}else{
									layout_gong_cai.setVisibility(View.GONE);
								}
								//头像必填字段
								photo = mapData.getString("photo");
								// An empty photo string leaves the role placeholder in place.
								if(!TextUtils.isEmpty(photo)){
									Uri uri = Uri.parse(photo);
									
									iconImageView.setImageURI(uri);
								}
								phoneTextView.setText(phone);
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
		case R.id.My_mine_bt:
			startActivity(new Intent(getActivity(), MineMyActivity.class));
			break;
		case R.id.layout_my_order:
			// The endpoint goes under the "url" extra, the same key MyProductOrderFragment01 reads
			// from its host activity's intent.
			Intent intent01 = new Intent(new Intent(getActivity(), MineProductFragmentActivity.class));
			intent01.putExtra("url", "https://app.example/rest/app/service/user/product_order_list");
			startActivity(intent01);
			break;
		case R.id.layout_my_trackk:
			Intent intent02 = new Intent(new Intent(getActivity(), MineTrackFragmentActivity.class));
			intent02.putExtra("url", "https://app.example/rest/app/service/user/car_order_list");
			startActivity(intent02);
			break;
		// Role "2" opens MyLiangActivity, matching its 我的收粮 label. Every other role opens
		// MyPriceActivity.
		case R.id.buttonbt1://我的评价
			if (TextUtils.equals(role, "2")) {
				startActivity(new Intent(getActivity(), MyLiangActivity.class));
			}else if(!TextUtils.equals(role, "2")){
				startActivity(new Intent(getActivity(), MyPriceActivity.class));
			}
			break;
		case R.id.buttonbt2://身份认证
			boolean ischeck;
			// For roles "3" and "1", the screen opens only when the AndroidUtils check returns
			// true; otherwise the tap does nothing here. Role "2" has evaluation in this position,
			// so it opens MyPriceActivity. Other roles do nothing.
			if(TextUtils.equals(role, "3")){//司机
				ischeck = AndroidUtils.getRealCar(getActivity());
				if (ischeck) {
					startActivity(new Intent(getActivity(), DriverRealCarActivity.class));
				}
			}else if(TextUtils.equals(role, "2")){//经纪人
				startActivity(new Intent(getActivity(), MyPriceActivity.class));
			}else if(TextUtils.equals(role, "1")){//供应
				ischeck = AndroidUtils.getRealMing(getActivity());//身份认证
				if(ischeck){
					startActivity(new Intent(getActivity(), MineFeiDriverRealActivity.class));
				}
			}
			break;
		case R.id.buttonbt3://关于我们
			// Because role "2"'s list is shifted by one, this entry is identity for "2" and the
			// about page for everyone else.
			if(TextUtils.equals(role, "2")){
				ischeck = AndroidUtils.getRealMing(getActivity());//身份认证
				if(ischeck){
					startActivity(new Intent(getActivity(), MineFeiDriverRealActivity.class));
				}
			}else{
				Intent intentweb01 = new Intent(getActivity(),WebViewBannerActivity.class);
				intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/about");
				intentweb01.putExtra("title", "关于我们");
				startActivity(intentweb01);
			}
			break;
		case R.id.buttonbt4:
			// Shows the about page for role "2" and the guide for every other role.
			if(TextUtils.equals(role, "2")){
				Intent intentweb01 = new Intent(getActivity(),
						WebViewBannerActivity.class);
				intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/about");
				intentweb01.putExtra("title", "关于我们");
				startActivity(intentweb01);
			}else{
				Intent intentweb01 = new Intent(getActivity(),
						WebViewBannerActivity.class);
				intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/guide");
				intentweb01.putExtra("title", "使用指南");
				startActivity(intentweb01);
			}
			break;
		case R.id.buttonbt5://使用指南
			// Shows the guide for role "2" and settings for every other role.
			if (TextUtils.equals(role, "2")) {
				Intent intentweb01 = new Intent(getActivity(),
						WebViewBannerActivity.class);
				intentweb01.putExtra("title", "使用指南");
				intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/guide");
				startActivity(intentweb01);
			}else{
				startActivity(new Intent(getActivity(), SettingActivity.class));
			}
			break;
		case R.id.buttonbt6:
			// Opens settings for every role, including "1" and "3", where only this entry's image
			// was hidden.
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
			
		case R.id.bt_renzheng:
			// Opens MineNotRealActivity whatever the role.
			startActivity(new Intent(getActivity(), MineNotRealActivity.class));
			break;
		}
	}
}
