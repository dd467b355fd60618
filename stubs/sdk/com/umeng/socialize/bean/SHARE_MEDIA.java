/*
 * Stand-in for the old Umeng social SDK's SHARE_MEDIA (not served by any registry): the share
 * platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/** WeChat chat */
	WEIXIN,
	/** WeChat Moments */
	WEIXIN_CIRCLE
}
