// Stand-in for the Baidu location SDK's Address: the parts of a fix's address.
package com.baidu.location;

public class Address {

	public final String province;
	public final String city;
	public final String district;
	public final String street;

	Address(String province, String city, String district, String street) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}
}
