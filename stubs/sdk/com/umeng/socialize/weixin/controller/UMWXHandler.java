/*
 * Stand-in for the old Umeng social SDK's UMWXHandler (not served by any registry): adds the
 * WeChat platform, with the app's WeChat app id, to the share service. Whether a share goes to
 * a chat or to Moments follows the SHARE_MEDIA given to postShare.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	private static String addedAppId;

	private final String appId;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
		addedAppId = appId;
	}

	/** The WeChat app id of the handler added last (the share service sends with it). */
	public static String getAddedAppId() {
		return addedAppId;
	}
}
