/*
 * Shows a two-level category picker. The left list holds top-level categories fetched from
 * getCategory, and the right list shows the children of the last tapped top-level entry. Tapping a
 * child returns the parent's name and id plus the child's name and id to the caller and closes.
 * The back_know view instead returns a cancel result marked by "none" = "0". Both paths use result
 * code 101, and the hardware back key is not passed to the default handler.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melledex.mimaijinfu.adapter.SlidingMenuOneAdapter;
import com.melledex.mimaijinfu.adapter.SlidingMenuTwoAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.bean.BeanNonChanPin01;
import com.melledex.mimaijinfu.bean.BeanNonChanPin02;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodFormActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView_one, listView_two;
	/**
	 * Filled only by getData. Each entry carries its children list, which the right-hand list
	 * displays.
	 */
	private List<BeanNonChanPin01> datas01 = new ArrayList<BeanNonChanPin01>();
	/**
	 * Index of the last tapped top-level row. It starts at 0, which matches the right list
	 * initially showing the children of datas01.get(0).
	 */
	private int po;
	private LinearLayout back_know;
	private int resultCode = 101;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_slidmenu_zhu);
		View statusBarview = findViewById(R.id.statusing_menu);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		listView_one = (ListView) findViewById(R.id.slidingmenu_list_one);
		listView_two = (ListView) findViewById(R.id.slidingmenu_list_two);
		back_know = (LinearLayout) findViewById(R.id.back_know);
		back_know.setOnClickListener(FoodFormActivity.this);
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the row index so a later child tap can look up its parent in datas01.
				po = position;
				listView_two.setAdapter(new SlidingMenuTwoAdapter(
						getApplicationContext(), datas01.get(position).getList(),
						R.layout.item_sildingmenu_list_two));
			}
		});

		listView_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "id" is the child's id, which FarmerTruckActivity stores as the category id;
				// "list" and "item" form its "parent>child" label.
				Intent intent01 = new Intent();
				intent01.putExtra("list", datas01.get(po).getName01());
				intent01.putExtra("categoryId", datas01.get(po).getId01());
				intent01.putExtra("item", datas01.get(po).getList()
						.get(position).getName());
				intent01.putExtra("id", datas01.get(po).getList().get(position)
						.getId());
				setResult(resultCode, intent01);
				finish();
			}
		});
	}

	@Override
	protected void getData() {
		// Fetches the category tree. On failure nothing is done and both lists stay empty.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app.example/rest/app/free/getCategory", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj = new JSONObject(arg0.result);
					String code = obj.getString("code");
					if (TextUtils.equals(code, "0")) {
						// Each top-level element needs "id", "name" and a "childrens" array of
						// objects with "id" and "name". Any missing key throws JSONException,
						// which is caught after datas01 already holds the elements parsed so far.
						JSONArray jsonArray = JSONDemo.getJsonData(arg0.result);
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json01 = jsonArray.getJSONObject(i);
								BeanNonChanPin01 beans01 = new BeanNonChanPin01();
								beans01.setId01(json01.getString("id"));
								beans01.setName01(json01.getString("name"));
								JSONArray childrens = json01
										.getJSONArray("childrens");
								List<BeanNonChanPin02> list02S = new ArrayList<BeanNonChanPin02>();
								for (int j = 0; j < childrens.length(); j++) {
									BeanNonChanPin02 beans02 = new BeanNonChanPin02();
									JSONObject jsons02 = childrens
											.getJSONObject(j);
									beans02.setId(jsons02.getString("id"));
									beans02.setName(jsons02.getString("name"));
									list02S.add(beans02);
								}
								beans01.setList(list02S);
								datas01.add(beans01);
								// Both adapters are recreated on every iteration, so after the
								// loop the left list shows all parsed categories and the right
								// list shows the first category's children.
								listView_one
										.setAdapter(new SlidingMenuOneAdapter(
												getApplicationContext(),
												datas01,
												R.layout.item_sildingmenu_list_one));
								listView_two
										.setAdapter(new SlidingMenuTwoAdapter(
												getApplicationContext(),
												datas01.get(0).getList(),
												R.layout.item_sildingmenu_list_two));
							}
						}
					}else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(FoodFormActivity.this,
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling super, so the default back handling is
		// not started here.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_know:
			// The cancel result carries "none" = "0", which the caller treats as keeping its
			// current category, and a placeholder "list" label.
			Intent intent01 = new Intent();
			intent01.putExtra("list", "请选择类型");
			intent01.putExtra("none", "0");
			setResult(resultCode, intent01);
			finish();
			break;

		default:
			break;
		}
	}
}
