/*
 * String helpers for page communication: JavaScript-style escape and unescape, lenient JSON and
 * integer reads that return a default instead of throwing, and a query-string splitter.
 */
package com.weldania.ysapp.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 同 JavaScript 的 escape
	 */
	public static String escape(String src) {
		// Capacity for the worst case of six output characters per input char.
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// Example: é (0xE9) gives %E9, newline (10) gives %0A with the padding zero, and 中
			// (0x4E2D) gives %u4E2D.
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
					|| "@*_+-./".indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(c).toUpperCase());
			} else {
				sb.append("%u");
				String hex = Integer.toHexString(c).toUpperCase();
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * 同 JavaScript 的 unescape (%XX, %uXXXX)，其他字符原样保留
	 */
	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				// The %uXXXX form is tried first. When its four hex digits are not there, a
				// two-digit %XX is tried; failing both, the % is kept literally, so %zz stays %zz.
				if (i + 6 <= src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, i + 6)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 3 <= src.length() && isHex(src, i + 1, i + 3)) {
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int start, int end) {
		for (int i = start; i < end; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 取 json 中的字符串，没有或出错时返回 def
	 */
	public static String getStringSafilyFromJSNO(JSONObject json, String key, String def) {
		try {
			if (json.has(key)) {
				// A null json or any read error is caught and yields def.
				return json.getString(key);
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * 转为整数，不成功时返回 def
	 */
	public static int getInt(String str, int def) {
		try {
			// Surrounding spaces are trimmed; null, blank or non-numeric text returns def, as does
			// a value outside int range.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isNoBlankAndNoNull(String str) {
		// Whitespace-only text such as "  " counts as blank.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 解析 k=v&k=v (可带 ? 前的地址)
	 */
	public static Map<String, String> getArgsFromStr(String str) {
		Map<String, String> args = new HashMap<String, String>();
		if (str == null) {
			return args;
		}
		if (str.indexOf('?') >= 0) {
			str = str.substring(str.indexOf('?') + 1);
		}
		// Example: a.html?x=1&y=&=3&z gives x=1 and y=""; pairs with no name or no = are skipped,
		// and a repeated name keeps its last value. Values are not unescaped.
		for (String pair : str.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				args.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return args;
	}
}
