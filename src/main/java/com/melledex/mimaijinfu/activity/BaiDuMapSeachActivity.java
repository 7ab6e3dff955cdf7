/*
 * Picks a place by keyword search. Each non-empty text change runs a Baidu POI search in the city
 * from the "pre" extra. Results fill two parallel lists, pois and datas, which are cleared and
 * refilled together so a list position maps to the same PoiInfo. Tapping a row returns its
 * address, city, coordinates and name as the activity result. mPoiSearch is created in findViews
 * before setListener registers this listener, and destroyed in onDestroy.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.melledex.mimaijinfu.adapter.PopPoiAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.bean.BeanAuto;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfusteward.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点选择: 关键字检索地点, 点选后把 address/city/lon/lai/name 返回给调用者.
 */
public class BaiDuMapSeachActivity extends BaseActivity implements
		OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {
	private EditText editSeach;
	private ListView listView;
	private PoiSearch mPoiSearch;
	private String city;
	/**
	 * Holds the search hits in the same order as the rows of datas, so onItemClick can read
	 * pois.get(position).
	 */
	private List<PoiInfo> pois = new ArrayList<PoiInfo>();
	private List<BeanAuto> datas = new ArrayList<BeanAuto>();

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baidu_map_seach);
		editSeach = (EditText) findViewById(R.id.seach_edit);
		listView = (ListView) findViewById(R.id.seach_listView);
		Intent intent = getIntent();
		city = intent.getStringExtra("pre");
		// 不选直接返回时交回原值
		String name = intent.getStringExtra("name");
		String address = intent.getStringExtra("address");
		// When the caller passed no address, the name is returned in its place.
		if (address == null) {
			address = name;
		}
		// Sets the result at once to the caller's own values, so backing out without a pick still
		// returns RESULT_OK with those values unchanged.
		getResult(address, city, intent.getStringExtra("lon"), intent.getStringExtra("lai"), name);
		mPoiSearch = PoiSearch.newInstance();
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void setListener() {
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		listView.setOnItemClickListener(this);
		editSeach.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() != 0) {
					// Every keystroke sends a new search. Clearing the text sends none and leaves
					// the previous rows shown.
					mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(s.toString()));
				}
			}
		});
	}

	private void getResult(String address, String city, String lon, String lai, String name) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
		intent.putExtra("city", city);
		intent.putExtra("lon", lon);
		intent.putExtra("lai", lai);
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or failed result returns early, so the previous list stays on screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		pois.clear();
		datas.clear();
		for (PoiInfo info : result.getAllPoi()) {
			BeanAuto bean = new BeanAuto();
			// Row text is the name and address joined by two spaces.
			bean.setAuto(info.name + "  " + info.address);
			pois.add(info);
			datas.add(bean);
		}
		listView.setAdapter(new PopPoiAdapter(this, datas, R.layout.item_baidu_seach));
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiInfo info = pois.get(position);
		// Longitude goes out as "lon" and latitude as "lai", both formatted as strings by
		// QntUtils.getdoubleToString, the same keys the caller reads back.
		getResult(info.address, info.city, QntUtils.getdoubleToString(info.location.longitude),
				QntUtils.getdoubleToString(info.location.latitude), info.name);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The search object is destroyed before the activity's own teardown.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	public void back(View v) {
		BackUtils.backState(v);
	}
}
