/* Stand-in for the Bmob SDK's BmobGeoPoint (not served by any registry): a stored position,
 * longitude first. */
package cn.bmob.v3.datatype;

public class BmobGeoPoint {
	private double longitude;
	private double latitude;

	private BmobGeoPoint() {
	}

	public BmobGeoPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
}
