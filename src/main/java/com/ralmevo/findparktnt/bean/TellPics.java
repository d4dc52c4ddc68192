/*
 * Bmob record that links one TellAbout object to an uploaded BmobFile image, with plain getters
 * and setters for both fields.
 */
package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class TellPics extends BmobObject{
	private TellAbout tabout;
	private BmobFile telimg;

	public TellAbout getTabout() {
		return tabout;
	}

	public void setTabout(TellAbout tabout) {
		this.tabout = tabout;
	}

	public BmobFile getTelimg() {
		return telimg;
	}

	public void setTelimg(BmobFile telimg) {
		this.telimg = telimg;
	}
}
