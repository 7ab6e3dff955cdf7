/*
 * Shows the user's messages, requested with type "1", one page at a time in an XListView. The
 * first request starts from setListener, and load-more fetches later pages after a two-second
 * delay. Rows are parsed only when the response code is "0", which also appends them to datas,
 * advances index and creates or refreshes the adapter. A "-10000" code opens ZhuDengActivity
 * instead. Rows carry only text and time, and no item click is set.
 */
package com.melledex.mimaijinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.adapter.MessageItemAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanMessage;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetalsActivity extends BaseActivity {

	private XListView listView;
	/**
	 * Backing list handed to the adapter; pages are appended to it so the same instance stays
	 * bound.
	 */
	List<BeanMessage> datas;

	private MessageItemAdapter adapter;

	private LinearLayout layout;
	private ImageView img;

	private ImageView imgNone;

	/**
	 * Page number sent as page_index. It starts at 1 and advances only after a "0" response.
	 */
	private int index = 1;

	private Handler mHandler;

	@Override
	@SuppressLint("InlinedApi")
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.message_item_layout);

		View statusBarview = findViewById(R.id.meessafge_tar);
		// On KitKat and later the status bar turns translucent and the placeholder view is shown
		// to take its space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		layout = (LinearLayout) findViewById(R.id.message_itemss_layout);
		img = (ImageView) findViewById(R.id.message_itemss_img);
		imgNone = (ImageView) findViewById(R.id.message_itemss_none);
		// 初始化数据
		listView = (XListView) findViewById(R.id.message_itemss_listView);
		datas = new ArrayList<BeanMessage>();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// After 2000 ms, nothing is fetched if no rows exist yet. Otherwise a request
				// starts, and the immediate notify and stopLoadMore run before its response
				// arrives.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (datas.size() == 0) {
							return;
						} else {
							getDatas();
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				}, 2000);
			}
		});

		// Created after the listener is set; it is only used once the user pulls to load more.
		mHandler = new Handler();
	}

	private void onLoad() {

		listView.stopLoadMore();
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {
		getDatas();
	}

	/**
	 * POSTs the current page with type "1" using the shared cookie store. The progress animation
	 * on img is closed in every callback branch that the code handles.
	 */
	private void getDatas() {
		ProessDilogs.getProessAnima(img, MessageDetalsActivity.this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(index));
		params.addBodyParameter("type", "1");
		String url = "https://service.example/rest/app/service/user/message_list";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure leaves index unchanged, so the next load-more retries the same page.
				ProessDilogs.closeAnimation(img, layout);
				Toast.makeText(MessageDetalsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String code = jsonObject.getString("code");
					// Rows are read from the array that JSONDemo.getJsonData returns for the whole
					// response text, not from a field looked up here.
					if (TextUtils.equals(code, "0")) {
						ProessDilogs.closeAnimation(img, layout);
						List<BeanMessage> list = new ArrayList<BeanMessage>();
						JSONArray array = JSONDemo.getJsonData(arg0.result);
						// An empty page disables load-more and shows the finished toast. index
						// still advances in that case.
						if (array.length() != 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								String content = obj.getString("title");
								String time = obj.getString("create_date");
								BeanMessage message = new BeanMessage();
								message.setMessage(content);
								message.setTime(time);
								list.add(message);
							}
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
							if (MessageDetalsActivity.this == null) {
								return;
							}
							Toast.makeText(MessageDetalsActivity.this, "已加载完毕", Toast.LENGTH_SHORT).show();
						}
						datas.addAll(list);
						// The placeholder appears only when the list is still empty after
						// appending.
						if (datas.size() == 0) {
							imgNone.setVisibility(View.VISIBLE);
						}
						index++;
						if (adapter == null) {
							adapter = new MessageItemAdapter(MessageDetalsActivity.this, datas, R.layout.message_item);
							listView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					} else if (TextUtils.equals(code, "-10000")) {
						ProessDilogs.closeAnimation(img, layout);
						startActivity(new Intent(MessageDetalsActivity.this, ZhuDengActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void back(View v) {
		BackUtils.backState(v);

	}

}
