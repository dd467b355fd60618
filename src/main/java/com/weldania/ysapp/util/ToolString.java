package com.weldania.ysapp.util;

/**
 * 字符串判断
 */
public class ToolString {

	/**
	 * 不为 null 且不全是空白
	 */
	public static boolean isNoBlankAndNoNull(String str) {
		// Same check as StringUtil.isNoBlankAndNoNull; "  " counts as blank.
		return str != null && str.trim().length() > 0;
	}
}
