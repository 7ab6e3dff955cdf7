// Stand-in for the Baidu search SDK's PoiResult: the places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;

	PoiResult(PoiInfo info) {
		pois = Collections.singletonList(info);
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/**
	 * Always empty here; the SDK can list suggested cities.
	 */
	public List<CityInfo> getSuggestCityList() {
		return Collections.emptyList();
	}
}
