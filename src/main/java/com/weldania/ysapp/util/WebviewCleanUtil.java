/*
 * Clears and measures the app's cache directories: internal always, external when storage is
 * mounted. Deletion and sizing both recurse through subdirectories; deletion empties each root but
 * leaves the root itself in place.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除 WebView 及应用的缓存
 */
public class WebviewCleanUtil {

	/**
	 * 缓存版本变化时 (MainActivity)：清空 WebView 缓存和应用缓存目录
	 */
	public static void clearAllCacheMain(Context context) {
		// A throwaway WebView is enough, because clearCache(true) clears the app-wide WebView
		// cache; it is destroyed right after.
		WebView webView = new WebView(context);
		webView.clearCache(true);
		webView.destroy();
		clearAllCache(context);
	}

	/**
	 * 清空应用缓存目录 (含 WebView 的网页缓存)
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * 缓存大小，如 "1.25MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	private static void deleteDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are emptied first so the directory's own delete can succeed.
				deleteDir(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	private static String getFormatSize(long size) {
		double kb = size / 1024d;
		// Example: 1,310,720 bytes is 1280 KB, so it falls to the MB branch as 1.25MB; under 1024
		// bytes prints 0K.
		if (kb < 1) {
			return "0K";
		}
		if (kb < 1024) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
