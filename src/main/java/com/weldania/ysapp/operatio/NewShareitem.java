/*
 * Holds share data for a page: target link, image and thumbnail sources, title, description,
 * action and mode. It is a plain bean with no checks, so every field stays null until set; action
 * and mode can be set but have no getter here.
 */
package com.weldania.ysapp.operatio;

/**
 * 页面分享内容 (js-share)
 */
public class NewShareitem {

	private String action;
	private String desc;
	private String href;
	private String mode;
	private String src;
	private String thumSrc;
	private String title;

	public void setAction(String action) {
		this.action = action;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getThumSrc() {
		return thumSrc;
	}

	public void setThumSrc(String thumSrc) {
		this.thumSrc = thumSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
