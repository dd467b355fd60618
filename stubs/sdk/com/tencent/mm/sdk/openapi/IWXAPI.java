/*
 * Stand-in for the old WeChat SDK's IWXAPI (not served by any registry): the members the app
 * calls. WXAPIFactory makes the instance and describes the Intent formats.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();
}
