/* Stand-in for Baidu map SDK's MapStatusUpdate (not served by any registry): a change of the map's
 * centre (a zoom change leaves no trace here). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
