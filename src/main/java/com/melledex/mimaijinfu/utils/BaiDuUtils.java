/*
 * Computes great-circle distance with the haversine formula on a 6371000 m radius.
 */
package com.melledex.mimaijinfu.utils;

import java.util.Locale;

/**
 * 两点间距离（球面公式），显示为“850m”或“1.2km”。
 */
public class BaiDuUtils {

	private static final double EARTH_RADIUS = 6371000;

	public static String getDis(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double d = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
		// Below 1000 m it rounds to whole metres, so 999.6 becomes "1000m"; otherwise one decimal
		// of km with a dot via Locale.US, e.g. 1234 gives "1.2km".
		if (d < 1000) {
			return Math.round(d) + "m";
		}
		return String.format(Locale.US, "%.1fkm", d / 1000);
	}
}
