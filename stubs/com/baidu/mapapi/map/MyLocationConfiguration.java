/* Stand-in for Baidu map SDK's MyLocationConfiguration (not served by any registry): how the map
 * would show the user's location. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
	}
}
