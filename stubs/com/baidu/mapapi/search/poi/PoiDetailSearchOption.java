/* Stand-in for Baidu search SDK's PoiDetailSearchOption (not served by any registry). */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
