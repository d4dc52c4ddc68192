/* Stand-in for Baidu search SDK's PoiDetailResult (not served by any registry): one place's
 * details. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final String name;

	PoiDetailResult(String name) {
		this.name = name;
		error = name == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getName() {
		return name;
	}
}
