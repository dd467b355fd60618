/*
 * Keeps a static activation flag with a getter and a setter that returns its argument, and passes
 * the application context to a new bd instance, then starts it.
 */
package com.baidu.mobile.appmon;

import android.content.Context;

import com.baidu.mobstat.bd;

public class ActiveManager {

	public static final String AD_SP_FILE_ACTIVED = "ac";
	private static boolean a = false;
	public static boolean a() {
		return a;
	}
	public static boolean a(boolean activated) {
		ActiveManager.a = activated;
		return activated;
	}
	/**
	 * 请求激活网络请求一次
	 * @param context
	 */
	public static void sendActive(Context context){
		Context applicationContext = context.getApplicationContext();
		new bd(applicationContext).start();
	}
	
}
