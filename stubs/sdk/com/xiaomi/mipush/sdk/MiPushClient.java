/*
 * Stand-in for Xiaomi push's MiPushClient (not served by any registry): the calls are accepted
 * and the push service never answers, as when it cannot be reached: no registration id and no
 * message reaches the app.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void unregisterPush(Context context) {
	}

	public static void setUserAccount(Context context, String userAccount, String category) {
	}

	public static void unsetUserAccount(Context context, String userAccount, String category) {
	}
}
