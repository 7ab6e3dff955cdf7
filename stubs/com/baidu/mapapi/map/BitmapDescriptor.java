// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker icon).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
