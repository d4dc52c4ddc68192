/* Stand-in for Baidu location SDK's LocationClient (not served by any registry): the device's
 * position comes from Java system properties baidu.location.latitude, .longitude, .radius, .city
 * and .address (defaults: a point in 济南). start delivers one fix to the listeners on the main
 * thread, unless stop comes first. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("baidu.location.latitude", "36.6512")),
						Double.parseDouble(System.getProperty("baidu.location.longitude", "117.1201")),
						Float.parseFloat(System.getProperty("baidu.location.radius", "30")),
						System.getProperty("baidu.location.city", "济南市"),
						System.getProperty("baidu.location.address", "山东省济南市历下区泉城路"));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
