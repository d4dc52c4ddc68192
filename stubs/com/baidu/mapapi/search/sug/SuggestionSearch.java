/* Stand-in for Baidu search SDK's SuggestionSearch (not served by any registry): MainActivity only
 * declares a field of this type. */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
