package com.weldania.ysapp.http.networkstate;

/**
 * 改变网络状态
 * 
 */
public class NetStateObserver {
	/**
	 * 已连接
	 * @param type
	 */
	public void onConnect(NetworkUtil.netType type){}
	/**
	 * 没有连接
	 */
	public void onDisConnect(){}
}
