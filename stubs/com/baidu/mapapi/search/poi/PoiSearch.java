/* Stand-in for Baidu search SDK's PoiSearch (not served by any registry): the search server is a
 * CSV list of places (uid,name,address,phone,lat,lng), pois.csv beside this class or the file
 * named by the system property baidu.poi.file. Results reach the listener on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchNearby(PoiNearbySearchOption option) {
		final LatLng c = option.location;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : readAll()) {
			// A place matches only if its name contains the keyword as a plain substring. Address
			// and other fields are not searched.
			if (p.name.contains(option.keyword) && distance(c, p.location) <= option.radius) {
				found.add(p);
			}
		}
		// Results are always sorted nearest first, whatever sortType was passed, because this stub
		// ignores sortType. The real SDK takes the order from the PoiSortType option.
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(c, a.location), distance(c, b.location));
			}
		});
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		int to = Math.min(found.size(), from + option.pageCapacity);
		deliver(new PoiResult(new ArrayList<PoiInfo>(found.subList(from, to))), null);
	}

	public void searchPoiDetail(PoiDetailSearchOption option) {
		String name = null;
		for (PoiInfo p : readAll()) {
			if (p.uid.equals(option.uid)) {
				name = p.name;
			}
		}
		deliver(null, new PoiDetailResult(name));
	}

	public void destroy() {
		listener = null;
	}

	private void deliver(final PoiResult result, final PoiDetailResult detail) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (result != null) {
					listener.onGetPoiResult(result);
				} else {
					listener.onGetPoiDetailResult(detail);
				}
			}
		});
	}

	// Great-circle distance in metres.
	static double distance(LatLng a, LatLng b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static List<PoiInfo> readAll() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		String file = System.getProperty("baidu.poi.file");
		try (InputStream in = file != null ? new FileInputStream(file)
				: PoiSearch.class.getResourceAsStream("pois.csv")) {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			r.readLine();
			for (String line; (line = r.readLine()) != null; ) {
				String[] f = line.split(",", -1);
				if (f.length < 6) {
					continue;
				}
				PoiInfo p = new PoiInfo();
				p.uid = f[0];
				p.name = f[1];
				p.address = f[2];
				p.phoneNum = f[3];
				p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
				list.add(p);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return list;
	}
}
