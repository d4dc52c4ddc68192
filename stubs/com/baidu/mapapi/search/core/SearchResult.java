/* Stand-in for Baidu search SDK's SearchResult (not served by any registry): a result's error. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
