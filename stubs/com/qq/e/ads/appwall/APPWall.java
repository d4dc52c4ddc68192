/* Stand-in for the GDT ad SDK's APPWall (not served by any registry): there is no app wall to
 * show, so doShowAppWall only logs and the screen stays as it is. */
package com.qq.e.ads.appwall;

import android.app.Activity;
import android.util.Log;

public class APPWall {
	private final String posId;
	private int orientation;

	public APPWall(Activity activity, String appId, String posId) {
		this.posId = posId;
	}

	public void setScreenOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void doShowAppWall() {
		Log.i("GDT", "app wall " + posId + " (orientation " + orientation + "): no app wall to show");
	}
}
