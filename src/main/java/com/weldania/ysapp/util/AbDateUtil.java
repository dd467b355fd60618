/*
 * Turns server timestamps into booleans for the launch-ad time window and into display text. Every
 * public method goes through parse, which yields null for null or unparsable input. Each method
 * picks its own result for that case: not ended, already started, not beyond eight hours, or the
 * input returned unchanged.
 */
package com.weldania.ysapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，服务器日期格式为 yyyy-MM-dd HH:mm:ss
 */
public class AbDateUtil {

	private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	/** 手机流量下只预先下载 8 小时内开始的启动页广告 */
	private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		try {
			// A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
			// shared across threads.
			return new SimpleDateFormat(dateFormatYMDHMS).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 广告是否已结束
	 */
	public static boolean StartPageEndTime(String endTime) {
		Date end = parse(endTime);
		return end != null && end.getTime() < System.currentTimeMillis();
	}

	/**
	 * 广告是否已开始 (没有开始时间的算已开始)
	 */
	public static boolean StartPageStartTime(String beginTime) {
		Date begin = parse(beginTime);
		return begin == null || begin.getTime() <= System.currentTimeMillis();
	}

	/**
	 * 广告是否在 8 小时以后才开始
	 */
	public static boolean StartTimeTo8(String beginTime) {
		Date begin = parse(beginTime);
		return begin != null && begin.getTime() - System.currentTimeMillis() > EIGHT_HOURS;
	}

	/**
	 * 今天的显示为 "刚刚"、"N分钟前"、"N小时前"，昨天的为 "昨天 HH:mm"，其他按 outFormat
	 */
	public static String formatDateStr2Desc(String date, String outFormat) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Whole minutes elapsed, truncated, so 119 seconds gives 1. A future time gives a negative
		// value and skips the today branch.
		long minutes = (now.getTimeInMillis() - c.getTimeInMillis()) / 60000;
		if (minutes >= 0 && now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			}
			// Example: 145 minutes earlier today gives 2小时前, since 145/60 truncates to 2.
			return minutes / 60 + "小时前";
		}
		// Moves now back one day to test for yesterday; at 00:10, a time of 23:50 the previous day
		// yields 昨天 23:50, not 20分钟前.
		now.add(Calendar.DAY_OF_YEAR, -1);
		if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(d);
		}
		return new SimpleDateFormat(outFormat).format(d);
	}

	/**
	 * 服务器日期按 format 重新格式化，解析不了时原样返回
	 */
	public static String getStringByFormat(String date, String format) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		return new SimpleDateFormat(format).format(d);
	}
}
