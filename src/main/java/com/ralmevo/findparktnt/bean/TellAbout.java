package com.ralmevo.findparktnt.bean;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * A post on the board. tplist holds the post's TellPics, found by a separate query; it is
 * transient, so it is never stored with the post.
 */
public class TellAbout extends BmobObject{
	private String content;
	private String site;
	private Integer good;
	private User user;
	private transient List<TellPics> tplist;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public Integer getGood() {
		return good;
	}

	public void setGood(Integer good) {
		this.good = good;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<TellPics> getTplist() {
		return tplist;
	}

	public void setTplist(List<TellPics> tplist) {
		this.tplist = tplist;
	}
}
