/*
 * Plain bean for one message-list entry. Every value, including the time and the read flag, is
 * held as a string and stored unchanged, so callers compare the flag as text.
 */
package com.weldania.ysapp.operatio;

/**
 * 消息通知
 */
public class Notice {

	private String id;
	private String title;
	private String content;
	/**
	 * Raw text; no parsing or format check happens here.
	 */
	private String strtime;
	/** "0" 未读, "1" 已读 */
	private String isread;
	private String msgId;

	public void setId(String id) {
		this.id = id;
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

	public String getStrtime() {
		return strtime;
	}

	public void setStrtime(String strtime) {
		this.strtime = strtime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
