/*
 * Shows a paged list of message entries fetched with type "2" and opens a detail web page for a
 * tapped row. getData fetches the first page. Each later page is requested by the list's load-more
 * callback, which waits two seconds on mHandler and then calls getDatas again. Each response is
 * parsed into BeanHangQing rows and appended to messageDatas, the list the lazily created adapter
 * displays. The page counter index, messageDatas and adapter are shared by the request callback
 * and the list listeners.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.adapter.HangQingAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanHangQing;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.BackUtils;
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

public class HomeMarketTrendsActivity extends BaseActivity {

	private XListView messageListView;
	/**
	 * The adapter is built on this same list instance, so new pages are added into it with addAll
	 * rather than by assigning a new list; otherwise notifyDataSetChanged would not show them.
	 */
	List<BeanHangQing> messageDatas;

	private HangQingAdapter adapter;


	private LinearLayout layout;
	private ImageView img;

	private ImageView imgNone;

	/**
	 * Page number sent as page_index. It starts at 1 and rises after every parsed response,
	 * including an empty one, so after pages 1 and 2 have loaded it holds 3.
	 */
	private int index = 1;

	/**
	 * Assigned at the end of getFind; the load-more listener only uses it when the user pulls,
	 * which is after setup has finished.
	 */
	private Handler mHandler;

	private View statusBarview;

	@Override
	@SuppressLint("InlinedApi")
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_broker_liangqi);

		statusBarview = findViewById(R.id.ordersdsf_detals_bar);
		// On KitKat and later the status bar is made translucent, so the placeholder view is shown
		// to fill the space the content would otherwise draw under.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		getFind();

	}

	public void getFind() {

		layout = (LinearLayout) findViewById(R.id.liang_hang_layout);
		img = (ImageView) findViewById(R.id.liang_hang_img);

		imgNone = (ImageView) findViewById(R.id.liang_hang_none);

		messageListView = (XListView) findViewById(R.id.liangqi_hang_listView);
		// The clicked position is used directly as an index into messageDatas, and that row's id
		// is appended to the detail URL passed as "webUrl".
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentweb01 = new Intent(HomeMarketTrendsActivity.this, WebViewBannerActivity.class);
				intentweb01.putExtra("webUrl", "https://service.example/rest/app/free/news_detail?id=" + messageDatas.get(position).getId());
				intentweb01.putExtra("title", "详情");
				startActivity(intentweb01);
			}
		});
		// Created before any request, so the load-more guard and the success callback both find a
		// non-null list.
		messageDatas = new ArrayList<BeanHangQing>();
		messageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		messageListView.setDividerHeight(0);
		messageListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Waits 2000 ms before fetching. getDatas only starts an asynchronous request, so
				// the notify and stopLoadMore right after it run before the response arrives. The
				// success callback notifies again once the new rows are added.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// An empty list means no rows have arrived yet, so nothing is requested.
						// stopLoadMore is not called in this case either.
						if (messageDatas.size() == 0) {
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

		mHandler = new Handler();
	}

	private void onLoad() {

		messageListView.stopLoadMore();
	}

	/**
	 * Sends one POST for the current index with type "2", using the application's shared cookie
	 * store so the session cookies go with it. The progress animation started on img is closed by
	 * the callbacks.
	 */
	private void getDatas() {
		ProessDilogs.getProessAnima(img, HomeMarketTrendsActivity.this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", QntUtils.getString(index));
		params.addBodyParameter("type", "2");
		String url = "https://service.example/rest/app/service/user/message_list";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// index is left unchanged, so the next load-more asks for the same page again.
				ProessDilogs.closeAnimation(img, layout);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String code = jsonObject.getString("code");
					// The "0" and "-10000" branches only close the animation, and "-10000" also
					// opens RoleActivity. Parsing of "data" follows in every case.
					if (TextUtils.equals(code, "0")) {
						ProessDilogs.closeAnimation(img, layout);
					} else if (TextUtils.equals(code, "-10000")) {
						ProessDilogs.closeAnimation(img, layout);
						startActivity(new Intent(getApplicationContext(), RoleActivity.class));
					}
					List<BeanHangQing> list = new ArrayList<BeanHangQing>();
					// If "data" is missing, getJSONArray throws a JSONException that is caught
					// below, which leaves the list, index and adapter untouched.
					JSONArray array = jsonObject.getJSONArray("data");
					// A non-empty page re-enables load-more. An empty page disables it and shows
					// the finished toast, which is how the end of the list is detected.
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String content = obj.getString("title");
							String time = obj.getString("date_show");
							BeanHangQing hangQing = new BeanHangQing();
							hangQing.setId(obj.getString("id"));
							hangQing.setTitle(content);
							hangQing.setTime(time);
							list.add(hangQing);
						}
						messageListView.setPullLoadEnable(true);
					} else {
						messageListView.setPullLoadEnable(false);
						Toast.makeText(getApplicationContext(), "已加载完毕", Toast.LENGTH_SHORT).show();
					}
					messageDatas.addAll(list);
					// The empty placeholder is shown only when no rows exist at all after
					// appending; nothing here hides it again.
					if (messageDatas.size() == 0) {
						imgNone.setVisibility(View.VISIBLE);
					}
					index++;
					// The adapter is created on the first parsed response and bound to
					// messageDatas; later pages reuse it.
					if (adapter == null) {
						adapter = new HangQingAdapter(getApplicationContext(), messageDatas, R.layout.item_hang_qing);
						messageListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void getData() {
		getDatas();
	}

	@Override
	protected void setListener() {
	}

	public void back(View v) {
		BackUtils.backState(v);

	}

}
