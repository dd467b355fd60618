/*
 * Shrinks a bitmap before sharing so its short side is at most 480 and its long side at most 800,
 * keeping the aspect ratio.
 */
package com.weldania.ysapp.util.images;

import android.graphics.Bitmap;

/**
 * 分享前缩小图片
 */
public class BitMap {

	/** 不超过约 480x800 (短边x长边) */
	private static final int MAX_SHORT = 480;
	private static final int MAX_LONG = 800;

	/**
	 * 按比例缩小；image 为 null 时返回 null
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// Example: 1080x1920 gives min(0.444, 0.417) = 0.417 and scales to 450x800. A scale of 1
		// or more returns the same instance.
		float scale = Math.min((float) MAX_SHORT / Math.min(width, height),
				(float) MAX_LONG / Math.max(width, height));
		if (scale >= 1) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}
}
