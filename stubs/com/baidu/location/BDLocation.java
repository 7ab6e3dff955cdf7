// Stand-in for the Baidu location SDK's BDLocation: a network fix read from the JVM property baidu.location ("lon,lat,province,city,district,street").
package com.baidu.location;

public class BDLocation {

	private final double longitude;
	private final double latitude;
	private final Address address;

	public BDLocation() {
		String[] p = System.getProperty("baidu.location", "113.665412,34.757975,河南省,郑州市,金水区,花园路").split(",");
		longitude = Double.parseDouble(p[0].trim());
		latitude = Double.parseDouble(p[1].trim());
		address = new Address(p[2], p[3], p[4], p[5]);
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Fixed at 40 here, whereas the Baidu SDK reports each fix's own accuracy radius in metres.
	 */
	public float getRadius() {
		return 40f;
	}

	public String getCountry() {
		return "中国";
	}

	public String getCity() {
		return address.city;
	}

	public String getAddrStr() {
		return address.province + address.city + address.district + address.street;
	}

	public Address getAddress() {
		return address;
	}
}
