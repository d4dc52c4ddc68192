/* Stand-in for Baidu map SDK's BaiduMap (not served by any registry): keeps what the app gives the
 * map (its centre, location data, overlays, listeners). A renderer would deliver taps; here
 * performMapClick and performMarkerClick hand a tap to the listeners the app set. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> overlays = new ArrayList<Marker>();
	private LatLng target;
	private MyLocationData locationData;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public LatLng getTarget() {
		return target;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(this, (MarkerOptions) options);
		overlays.add(marker);
		return marker;
	}

	public List<Marker> getOverlays() {
		return new ArrayList<Marker>(overlays);
	}

	void remove(Marker marker) {
		overlays.remove(marker);
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public void performMarkerClick(Marker marker) {
		if (markerClickListener != null && overlays.contains(marker)) {
			markerClickListener.onMarkerClick(marker);
		}
	}
}
