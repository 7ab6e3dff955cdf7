// Stand-in for the Baidu map SDK's Projection: with nothing drawn, every point maps to the origin.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	public Point toScreenLocation(LatLng latLng) {
		return new Point();
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(0, 0);
	}
}
