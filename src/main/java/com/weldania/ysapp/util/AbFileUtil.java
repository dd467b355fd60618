/*
 * Returns the absolute path of the photo directory under external storage, creating it on demand;
 * null when storage is not mounted or the directory cannot be made.
 */
package com.weldania.ysapp.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具
 */
public class AbFileUtil {

	private static final String IMAGE_DOWN_DIR = "/weldania/images/";

	/**
	 * 图片 (拍照) 的默认目录，没有存储卡时返回 null
	 */
	public static String getDefaultImageDownPathDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + IMAGE_DOWN_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
