/* Stand-in for Baidu map SDK's SDKInitializer (not served by any registry): the real one loads the
 * map engine; here there is nothing to load. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
