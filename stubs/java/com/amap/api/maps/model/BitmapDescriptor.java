/* Stand-in for the AMap SDK (stubs/, see README): a plain map that keeps what it is given. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	BitmapDescriptor(int resId) {
	}
}
