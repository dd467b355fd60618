/*
 * Stand-in for the QQ SDK's QQToken (not served by any registry): the app id and the signed-in
 * user's access token and openid, as Tencent keeps them.
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

	private final String appId;
	private String accessToken;
	private String openId;
	/** when the token runs out, in milliseconds */
	private long expiresTime;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	/** expiresIn: seconds from now, as text */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
	}
}
