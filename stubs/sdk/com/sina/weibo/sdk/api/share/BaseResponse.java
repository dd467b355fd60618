/*
 * Stand-in for the Sina Weibo SDK's BaseResponse (not served by any registry): Weibo's answer
 * to a share; errCode is one of WBConstants.ErrorCode.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
