/*
 * Stand-in for the Sina Weibo SDK's RequestListener (not served by any registry): gets the
 * reply of a Weibo open API request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
