/*
 * Null-or-empty check; a whitespace-only string such as " " is not empty.
 */
package com.weldania.ysapp.util;

/**
 * 字符串工具
 */
public class AbStrUtil {

	/**
	 * null 或 ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
