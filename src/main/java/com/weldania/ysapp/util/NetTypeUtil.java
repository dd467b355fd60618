/*
 * Reports Wi-Fi as active only when the Wi-Fi radio is enabled and the current connection has a
 * nonzero IP address; the result is also printed to standard output.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 *
 * 获取网络类型的工具类
 *
 */
public class NetTypeUtil {

    /*判断WIFI是否开启
	 * */
    public static boolean isWiFiActive(Context inContext) {
        android.net.wifi.WifiManager mWifiManager = (android.net.wifi.WifiManager) inContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo vMifiinfo = mWifiManager.getConnectionInfo();
        // Missing connection info counts as address 0, so an enabled radio with no connection
        // returns false.
        int ipAddress = vMifiinfo == null ? 0 : vMifiinfo.getIpAddress();
        if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
            System.out.println("**** WIFI is on");
            return true;
        } else {
            System.out.println("**** WIFI is off");
            return false;
        }
    }
}
