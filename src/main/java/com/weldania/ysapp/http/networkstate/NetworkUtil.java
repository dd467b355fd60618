/*
 * Tells whether the device has a connected active network and opens the system wireless settings,
 * both through the Context given at construction.
 */
package com.weldania.ysapp.http.networkstate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class NetworkUtil {

	/** 网络类型 */
	public enum netType {
		wifi, mobile, noneNet
	}

	private Context context;

	public NetworkUtil(Context context) {
		this.context = context;
	}

	/**
	 * 是否联网
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 打开网络设置
	 */
	public void setNetWork() {
		// The Intent has no FLAG_ACTIVITY_NEW_TASK, so the Context has to be an Activity.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
