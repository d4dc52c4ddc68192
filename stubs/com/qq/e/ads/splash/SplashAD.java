/* Stand-in for the GDT ad SDK's SplashAD (not served by any registry): there is no ad, so it
 * tells the listener onNoAD on the main thread and the splash screen goes on. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class SplashAD {
	private static final int NO_AD = 501;

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
		Log.i("GDT", "splash ad " + posId + ": no ad");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onNoAD(NO_AD);
			}
		});
	}
}
