/*
 * Stand-in for the Sina Weibo SDK's Utility (not served by any registry): generateGUID only.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
