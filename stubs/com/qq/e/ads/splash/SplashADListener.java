/* Stand-in for the GDT ad SDK's SplashADListener (not served by any registry). */
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADPresent();

	void onADDismissed();

	void onNoAD(int errorCode);
}
