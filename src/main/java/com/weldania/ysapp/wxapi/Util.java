/*
 * Encodes a bitmap as JPEG for a WeChat thumbnail, lowering the quality step by step until the
 * bytes fit the size limit.
 */
package com.weldania.ysapp.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class Util {

	/** 微信缩略图不能超过 32KB */
	private static final int MAX_THUMB_BYTES = 32 * 1024;

	/**
	 * 图片转为 JPEG 字节 (压到 32KB 以内)
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// Quality falls 100, 90, and so on down to 10 and stops there, so a large bitmap can still
		// return more than 32KB. The reset keeps only the latest attempt in the output.
		while (output.size() > MAX_THUMB_BYTES && quality > 10) {
			output.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		}
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
