/*
 * Bmob record of one lot's daily counters, waitnum and gonum. ParkFragment finds the row created
 * today, raises one counter and compares the two to label how full the lot is.
 */
package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobObject;

public class ParkStatistics extends BmobObject {
	private ParkInfo pi;
	private Integer waitnum;
	private Integer gonum;

	public ParkInfo getPi() {
		return pi;
	}
	public void setPi(ParkInfo pi) {
		this.pi = pi;
	}
	public Integer getWaitnum() {
		return waitnum;
	}
	public void setWaitnum(Integer waitnum) {
		this.waitnum = waitnum;
	}
	public Integer getGonum() {
		return gonum;
	}

	public void setGonum(Integer gonum) {
		this.gonum = gonum;
	}
}
