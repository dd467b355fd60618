/*
 * Unescapes a server string and strips a surrounding <value>…</value> wrapper.
 */
package com.weldania.ysapp.util;

public class ConverEncodingUtil {

	/**
	 * For example, "<value>abc</value>" becomes "abc"; a null input or a failed unescape yields
	 * "".
	 */
	public static String ConverEncoding(String t){
		String str = null;
		try {
			str = StringUtil.unescape(new String(t));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(str == null || str.equals("")){
			str = "";
		}else{
			if(str.startsWith("<value>")){
				str=str.substring("<value>".length(), str.length());
			}
			if(str.endsWith("</value>")){
				str=str.substring(0, str.length()-"</value>".length());
			}
		}
		return str;
	}
}
