/* Stand-in for Baidu location SDK's LocationClientOption (not served by any registry): the fix's
 * settings; the stand-in's fix comes from system properties, so they change nothing. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setScanSpan(int span) {
	}
}
