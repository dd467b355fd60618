/*
 * Thin wrapper; the decoding rules live in StringUtil.unescape.
 */
package com.weldania.ysapp.util;

/**
 * JavaScript 的 unescape
 */
public class Escape {

	public static String unescape(String src) {
		return StringUtil.unescape(src);
	}
}
