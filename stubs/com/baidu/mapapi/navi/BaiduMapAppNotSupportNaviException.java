/* Stand-in for Baidu map SDK's BaiduMapAppNotSupportNaviException (not served by any registry):
 * the Baidu map app is missing or too old to navigate. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
