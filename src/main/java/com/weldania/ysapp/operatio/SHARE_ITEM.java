/*
 * Carries one share request: link, title, text, picture source and phone number. JSON keys map
 * through the setters, so they must be link, title, content, picl and phone; an absent key leaves
 * its field null.
 */
package com.weldania.ysapp.operatio;

/**
 * 页面传来的分享内容 (QQ、微信、短信)，由 fastjson 填充
 */
public class SHARE_ITEM {

	private String link;
	private String title;
	private String content;
	private String picl;
	private String phone;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicl() {
		return picl;
	}

	public void setPicl(String picl) {
		this.picl = picl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
