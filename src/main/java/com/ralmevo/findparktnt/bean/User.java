package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * The app's user: sex is "1" for a man and "0" for a woman; headphoto is the uploaded head picture.
 */
public class User extends BmobUser{
	private String sex;
	private BmobFile headphoto;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public BmobFile getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(BmobFile headphoto) {
		this.headphoto = headphoto;
	}
}
