/*
 * Receives a fix from the Baidu location client, copies its coordinates, province, joined
 * province+district+street text and the whole fix into MyAplication's static fields, then stops
 * the client. The shared isFirstLoc flag is cleared on the first non-null fix only.
 */
package com.melledex.mimaijinfu.baidumap;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.melledex.mimaijinfu.base.MyAplication;

public class MyLocationListener implements BDLocationListener {

	//百度地图定位功能监听器
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, so the static fields keep whatever values they held before.
		if (location != null) {
			if (MyAplication.isFirstLoc){//MyAplication.isFirstLoc是全局变量，只在首次定位时走这一段
				MyAplication.isFirstLoc=false;

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
			}
			MyAplication.longitude=location.getLongitude();//经度
			MyAplication.latitude=location.getLatitude();//纬度
			Address address=location.getAddress();//地址信息
			MyAplication.provinces=address.province;
			String district=address.district;
			String street=address.street;
			MyAplication.bdLocation=location;
			MyAplication.addresss=address.province+district+street;
			// The client is stopped after each fix it handles, so other screens keep reading this
			// fix until the client is started again.
			MyLocation.getLocationClient().stop();				
		}
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

}
