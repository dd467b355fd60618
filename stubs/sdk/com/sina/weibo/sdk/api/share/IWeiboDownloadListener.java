/*
 * Stand-in for the Sina Weibo SDK's IWeiboDownloadListener (not served by any registry): told
 * when a share cannot go to Weibo because the Weibo app is not installed.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

	void onCancel();
}
