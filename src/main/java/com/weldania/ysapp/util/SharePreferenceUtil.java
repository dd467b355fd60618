/*
 * Reads and writes one private preferences file. Getters return "", false or 0 for missing keys,
 * so a stored empty value cannot be told apart from none. Setters use commit, which writes
 * synchronously before returning.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldania.ysapp.application.YsApplication;

/**
 * 应用的 SharedPreferences (一个文件)
 */
public class SharePreferenceUtil {

	private static final String NAME = "ysapp";

	private static SharedPreferences getSp(Context context) {
		// context 为空时用 Application
		if (context == null) {
			// Lets callers without a Context pass null.
			context = YsApplication.application;
		}
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时返回 ""
	 */
	public static String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	public static int getInt(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	public static void setValue(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static void setValue(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
