/*
 * Describes one launch-screen ad: image URL, click target, an enable flag, a validity window and
 * an image sign. The JSON property for the flag is isEnable, matched by setIsEnable, and it stays
 * false when absent. beginTime and endTime are plain strings of the kind AbDateUtil's StartPage
 * checks parse.
 */
package com.weldania.ysapp.operatio;

/**
 * 启动页广告，由启动页接口的 JSON 填充
 */
public class StartPageItem {

	private String imgUrl;
	private String href;
	private boolean isEnable;
	private String beginTime;
	private String endTime;
	private String imgSign;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public boolean isIsEnable() {
		return isEnable;
	}

	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImgSign() {
		return imgSign;
	}

	public void setImgSign(String imgSign) {
		this.imgSign = imgSign;
	}
}
