// Stand-in for the Baidu search SDK's PoiSearch: a city search answers, on the main thread, one place named by the keyword at the stand-in location.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		BDLocation here = new BDLocation();
		PoiInfo info = new PoiInfo();
		info.name = option.keyword;
		info.city = option.city;
		info.address = here.getAddrStr();
		info.location = new LatLng(here.getLatitude(), here.getLongitude());
		final PoiResult result = new PoiResult(info);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
