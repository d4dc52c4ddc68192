/* Stand-in for the Baidu ad SDK's BDBannerAd (not served by any registry): a banner view that an
 * app adds to its layout. As an ad service it has no ad: once a listener is set it reports
 * onAdvertisementDataDidLoadFailure on the main thread and the view stays empty, no height. */
package com.baidu.appx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BDBannerAd extends View {

	public interface BannerAdListener {
		void onAdvertisementViewWillStartNewIntent();

		void onAdvertisementViewDidShow();

		void onAdvertisementViewDidClick();

		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();
	}

	public BDBannerAd(Context context, String appKey, String adId) {
		super(context);
	}

	public void setAdSize(int size) {
	}

	/** Without an ad the banner takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void setAdListener(final BannerAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdvertisementDataDidLoadFailure();
			}
		});
	}
}
