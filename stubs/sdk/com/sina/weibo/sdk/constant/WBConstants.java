/*
 * Stand-in for the Sina Weibo SDK's WBConstants (not served by any registry): the share result
 * codes the app switches on.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public interface ErrorCode {
		int ERR_OK = 0;
		int ERR_CANCEL = 1;
		int ERR_FAIL = 2;
	}
}
