/* Stand-in for Baidu map SDK's NaviParaOption (not served by any registry): start and end of a
 * route to navigate. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	LatLng startPoint, endPoint;
	String startName, endName;

	public NaviParaOption startPoint(LatLng p) {
		startPoint = p;
		return this;
	}

	public NaviParaOption endPoint(LatLng p) {
		endPoint = p;
		return this;
	}

	public NaviParaOption startName(String name) {
		startName = name;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}
}
