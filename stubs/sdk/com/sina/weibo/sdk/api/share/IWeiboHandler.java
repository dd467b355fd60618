/*
 * Stand-in for the Sina Weibo SDK's IWeiboHandler (not served by any registry): Response gets
 * Weibo's answer to a share.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse response);
	}
}
