/* Stand-in for Baidu map SDK's PoiOverlay utility (not served by any registry): as far as
 * MainActivity names it (a subclass that is never shown); it holds no result. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {
	public PoiOverlay(BaiduMap baiduMap) {
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	public PoiResult getPoiResult() {
		return null;
	}
}
