/* Stand-in for Baidu map SDK's BitmapDescriptor (not served by any registry): names the drawable a
 * marker shows. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}

	public void recycle() {
	}
}
