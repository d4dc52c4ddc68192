/* Stand-in for Baidu map SDK's BaiduMapNavigation (not served by any registry): navigation runs in
 * the Baidu map app, which is not installed here, so it always throws. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu map app not installed");
	}
}
