/* Stand-in for Baidu search SDK's PoiSortType (not served by any registry). */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	distance_from_near_to_far
}
