/*
 * A plain holder for one chosen image: its local path in url and an add-button flag.
 */
package com.ralmevo.findparktnt.bean;

/**
 * 发表吐槽时选中的一张图片：本地路径 url，isadd 是否为添加按钮
 */
public class CommentImgBean {
	public String url;
	private boolean isadd;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIsadd(boolean isadd) {
		this.isadd = isadd;
	}
}
