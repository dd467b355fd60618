/*
 * Stand-in for the old WeChat SDK's BaseResp (not served by any registry): common part of
 * WeChat's answers; ErrCode holds the codes the app switches on.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String openId;
	public String transaction;
}
