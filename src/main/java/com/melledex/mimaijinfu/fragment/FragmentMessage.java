/*
 * Shows a message screen with two summary rows (type 1 and type 2 notices) above a paged list of
 * account messages, all loaded by POST requests that share the app's cookie store. getData sends
 * all three requests, but only when a cookie store exists. The two summary requests write the
 * first returned title and date into their rows. The list request appends rows to messageDatas and
 * creates the adapter on its first success. The page number index goes out with every request and
 * advances only when a list response is parsed, and load-more repeats only the list request.
 */
package com.melledex.mimaijinfu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.MessageDetalsActivity;
import com.melledex.mimaijinfu.adapter.MessageAdapter;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanMessage;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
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

public class FragmentMessage extends BaseFragment{

	/**
	 * Container handed to ProessDilogs.closeAnimation together with img whenever the list request
	 * finishes or fails.
	 */
	private LinearLayout layout;
	private ImageView img;
	/**
	 * Made visible once a parsed list response leaves messageDatas empty.
	 */
	private ImageView imgNone;  //暂无数据
	/**
	 * Page number for all three requests, starting at 1. Only a parsed list response advances it,
	 * so the first load sends page 1 and the first load-more sends page 2.
	 */
	private int index=1;
	private XListView messageListView;
	private MessageAdapter adapter;
	List<BeanMessage> messageDatas;
	private TextView xitongView,xiTimeView,jiaView ,jiaTimeView;
	private LinearLayout  layoutJiaFang;
	/**
	 * Filled from the type 2 notice's "id" and read only when its row is clicked, so it is null
	 * until that response arrives.
	 */
	private String idString;

	@SuppressLint("InlinedApi")
	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		View inflate = inflaters.inflate(R.layout.fragment_broker_02, container, false);
		View viewById = inflate.findViewById(R.id.message_bar);
		// On API 19 and above the status bar becomes translucent and message_bar is shown. On
		// older versions the bar keeps the visibility set in the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			viewById.setVisibility(View.VISIBLE);
			
		}
		return inflate;
	}

	@Override
	protected void getFindById(View view) {
		// 系统消息
		LinearLayout layoutXiTong=(LinearLayout)view.findViewById(R.id.cpu_layout_bt);
		layoutXiTong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MessageDetalsActivity.class));
			}
		});
		// 甲方通知
		
		layoutJiaFang=(LinearLayout)view.findViewById(R.id.layout_message_meiri);
		layoutJiaFang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentweb01=new Intent(getActivity(), WebViewBannerActivity.class);
		        intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/news_detail?id="+idString);
		        intentweb01.putExtra("title", "详情");
		        startActivity(intentweb01);
			}
		});
		
		xitongView=(TextView)view.findViewById(R.id.message_sitem_message);
		xiTimeView=(TextView)view.findViewById(R.id.message_sitem_time);
		jiaView=(TextView)view.findViewById(R.id.message_ssitem_message);
		jiaTimeView=(TextView)view.findViewById(R.id.message_ssitem_time);
		
		layout=(LinearLayout)view.findViewById(R.id.kfcs_layout);
		img=(ImageView)view.findViewById(R.id.kfcs_img);
		imgNone=(ImageView)view.findViewById(R.id.kfc_none);
		messageListView=(XListView)view.findViewById(R.id.message_listView);
		// Created here, before getData runs, and later shared with the adapter, so addAll followed
		// by notifyDataSetChanged refreshes the list in place.
		messageDatas=new ArrayList<BeanMessage>();
		
		messageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		messageListView.setDividerHeight(0);

		messageListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// mHandler is only assigned after this listener is registered. That works because
				// onLoadMore can only fire later, from a user gesture.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A second page is requested only after at least one row has loaded.
						if(messageDatas.size()!=0){
							getDatas();
							// The request is asynchronous, so this notify and the footer stop
							// happen before the new page arrives. The new rows appear when the
							// response callback calls notify itself.
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);
			}
		});
		mHandler=new Handler();
	}

	private  Handler mHandler;

	private void onLoad() {
		messageListView.stopLoadMore();
	}
	
	
	
	/***
	 * 请求消息
	 */
	@Override
	protected void getData() {
		// Without a cookie store no request is sent and every row keeps its layout defaults.
		if(MyAplication.cookieStore!=null){
			getDataXiTong();  //系统消息
			getDataJiaFang(); //甲方消息
			getDatas();
		}
	}
	
	/***
	 * 请求系统消息
	 */
	private void getDataXiTong(){
		HttpUtils http=new HttpUtils();
		http.configCookieStore(MyAplication.cookieStore);
		RequestParams params=new RequestParams();
		params.addBodyParameter("page_index",QntUtils.getString(index));
		// The same endpoint serves both summary rows, and "type" picks which notice is returned: 1
		// here, 2 in getDataJiaFang.
		params.addBodyParameter("type", "1");
		http.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/message_list" , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The callback can arrive after the fragment is detached, so it returns before
				// touching views or starting activities.
				if (getActivity() == null) {
					return;
				}
				String title="";
				String date_show="";
				try {
					JSONObject object=new JSONObject(info.result);
					String code=object.getString("code");
					// Code "-10000" opens RoleActivity instead of filling the row.
					if(TextUtils.equals(code, "-10000")){
						//跳转登陆
						startActivity(new Intent(getActivity(),RoleActivity.class));
					}else{
						JSONArray arr=JSONDemo.getJsonData(info.result);
						// Only element 0 is shown. An empty array makes getJSONObject(0) throw
						// JSONException, which is caught and printed, leaving the row text
						// unchanged.
						JSONObject obj=arr.getJSONObject(0);
						title=obj.getString("title");
						date_show=obj.getString("date_show");
						xitongView.setText(title);
						xiTimeView.setText(date_show);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/***
	 * 请求甲方通知
	 */
	private void getDataJiaFang(){
		HttpUtils http=new HttpUtils();
		http.configCookieStore(MyAplication.cookieStore);
		RequestParams params=new RequestParams();
		params.addBodyParameter("page_index",QntUtils.getString(index));
		params.addBodyParameter("type","2");
		http.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/service/user/message_list" , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (getActivity() == null) {
					return;
				}
				String title="";
				String date_show="";
				try {
					JSONObject object=new JSONObject(info.result);
					String code=object.getString("code");
					if(TextUtils.equals(code, "-10000")){
						//跳转登陆
						startActivity(new Intent(getActivity(),RoleActivity.class));
					}else{
						JSONArray arr=JSONDemo.getJsonData(info.result);
						if(arr.toString()!=null){
							JSONObject obj=arr.getJSONObject(0);
							title=obj.getString("title");
							date_show=obj.getString("date_show");
							// Kept so the row's click handler can append it to the detail URL.
							idString=obj.getString("id"); //详情ID
							jiaView.setText(title);
							jiaTimeView.setText(date_show);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/***
	 * 请求用户消息
	 */
	private void getDatas(){
		// Starts the loading animation on img. It is closed on failure, on code "0" and on code
		// "-10000".
		ProessDilogs.getProessAnima(img, getActivity());
		HttpUtils http=new HttpUtils();
		http.configCookieStore(MyAplication.cookieStore);
		RequestParams params=new RequestParams();
		params.addBodyParameter("page_index",QntUtils.getString(index));
		http.send(HttpRequest.HttpMethod.POST,"https://app.example/rest/app/service/user/account_message" ,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures also close the animation, and the toast is skipped when the fragment is
				// detached.
				ProessDilogs.closeAnimation(img, layout);
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if (getActivity() == null) {
					return;
				}
			try {
				JSONObject object=new JSONObject(info.result);
				String code=object.getString("code");
				// Apart from opening the login screen for "-10000", the code only decides whether
				// the animation stops. The "data" array is parsed for every code.
				if(TextUtils.equals(code, "0")){
					ProessDilogs.closeAnimation(img, layout);
				}else{
					if(TextUtils.equals(code, "-10000")){
						//跳转登陆
						ProessDilogs.closeAnimation(img, layout);
						startActivity(new Intent(getActivity(), RoleActivity.class));
					}
				}
				List<BeanMessage> list=new ArrayList<BeanMessage>();
				// A missing "data" key or field throws JSONException. In that case nothing is
				// appended and index does not advance.
				JSONArray jsonarr=object. getJSONArray("data");
				// A non-empty page re-enables the load-more footer. An empty page disables it and
				// shows the finished toast, but index still advances.
				if(jsonarr.length()!=0){
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject obj=jsonarr.getJSONObject(i);
						BeanMessage messacge=new BeanMessage();
						
						String name=obj.getString("rel_name");
						String headImg="";
						String photo=obj.getString("photo");
						String meessageItem=obj.getString("content");
						String shijian=obj.getString("date_show");
						headImg=photo;
						messacge.setPhoto(headImg);
						messacge.setTitle(name);
						messacge.setMessage(meessageItem);
						messacge.setTime(shijian);
						
						list.add(messacge);
					}
					messageListView.setPullLoadEnable(true);  //记载更多
				}else{
					messageListView.setPullLoadEnable(false);  //没有更多
					if(getActivity()!=null){
					Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
					}
				}
				// Rows are appended, never replaced, so each page adds to what is already shown.
				messageDatas.addAll(list);
				
				// Checks the whole list, not just this page, so an empty later page does not show
				// the empty image.
				if(messageDatas.size()==0){
					imgNone.setVisibility(View.VISIBLE);
				}
				index++;
				
				// The adapter is built once, on the first parsed list response, around
				// messageDatas. Later responses only call notify.
				if(adapter==null){
					adapter=new MessageAdapter(getActivity(), messageDatas, R.layout.broker_fragmnet_message_item);
					messageListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
	}
}
