/*
 * Fetches a URL with a SimpleHttp GET and, on success, unescapes the response text and trims a
 * surrounding <value> wrapper from it.
 */
package com.weldania.ysapp.util;

import android.content.Context;

import lorrinia.util.SimpleHttp;

/**
 * 获取通知的工具类
 *
 */
public class HttpUtil {

	public HttpUtil() {
	}

	public static void getNotice(String url, Context ct, boolean b) {

		new SimpleHttp(url).excGet(new SimpleHttp.CallBack() {

			@Override
			public void onSuccess(byte[] t) {
				// new String(byte[]) decodes the response with the platform default charset before
				// unescaping.
				String str = null;
				try {
					str = StringUtil.unescape(new String(t));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (str.startsWith("<value>")) {
					str = str.substring("<value>".length(), str.length());
				}
				if (str.endsWith("</value>")) {
					str = str.substring(0, str.length() - "</value>".length());
				}
			}

		});
	}
}
