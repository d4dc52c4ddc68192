/*
 * Bmob record for one parking lot, holding its uid, name and geographic point. ParkFragment looks
 * a lot up by uid and saves a new one when none exists.
 */
package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;

public class ParkInfo extends BmobObject{
	private String uid ;//停车场唯一标识
	private String parkname;//停车场名称
	/**
	 * ParkFragment builds this point with longitude first, then latitude.
	 */
	private BmobGeoPoint gps;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getParkname() {
		return parkname;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
	}
	public BmobGeoPoint getGps() {
		return gps;
	}
	public void setGps(BmobGeoPoint gps) {
		this.gps = gps;
	}

}
