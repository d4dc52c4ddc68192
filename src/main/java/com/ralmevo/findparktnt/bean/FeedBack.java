/*
 * Bmob data object with two string fields, con and emial, reached only through plain getters and
 * setters.
 */
package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobObject;

public class FeedBack extends BmobObject{
	private String con;
	private String emial;

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getEmial() {
		return emial;
	}

	public void setEmial(String emial) {
		this.emial = emial;
	}
}
