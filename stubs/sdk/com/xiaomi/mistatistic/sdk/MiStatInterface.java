/*
 * Stand-in for Xiaomi's MiStat analytics MiStatInterface (not served by any registry): the page
 * records are taken and do nothing.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

	public static void recordPageStart(Context context, String pageName) {
	}

	public static void recordPageEnd() {
	}
}
