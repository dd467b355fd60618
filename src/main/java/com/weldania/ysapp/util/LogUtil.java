/*
 * Logs through android.util.Log under the tag "appdev" and prefixes each message with the caller's
 * simple class name and "--". Nothing is logged unless the public isDebug flag is set, and it is
 * false by default.
 */
package com.weldania.ysapp.util;

import android.util.Log;

/**
 * 用于管理带前缀的LOG
 *
 */
public class LogUtil {

	private static String userName = "appdev";
	public  static boolean isDebug = false ;

	public static void e(Class<?> clazz, String msg) {
		if (isDebug) {
			Log.e(userName, clazz.getSimpleName() + "--" + msg);
		}
	}

	public static void i(Class<?> clazz, String msg) {
		if (isDebug) {
			Log.i(userName, clazz.getSimpleName() + "--" + msg);
		}

	}

	public static void w(Class<?> clazz, String msg) {
		if (isDebug) {
			Log.w(userName, clazz.getSimpleName() + "--" + msg);
		}

	}
}
