/*
 * Prepares photos: getimage decodes a power-of-two reduced copy and recompresses it,
 * readPictureDegree and rotaingImageView undo camera orientation, and saveBitmapFile writes JPEG
 * files through write. compressImage, rotaingImageView and the one-argument saveBitmapFile pass
 * null through, so a failed decode ends as null rather than an exception.
 */
package com.weldania.ysapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片的读取、旋转、压缩和保存
 */
public class PhotoUtils {

	/** 压缩后不超过 100KB */
	private static final int MAX_KB = 100;
	/** 读取时缩小到约 480x800 (短边x长边) */
	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;

	/**
	 * 按质量压缩到 100KB 以内
	 */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps quality down by 10, at most nine times, until the size in whole KB is at most
		// MAX_KB. The KB count truncates, so up to 103,423 bytes passes; quality 10 is the floor
		// even if the result is still larger.
		while (baos.size() / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 保存到图片目录，文件名为当前时间；失败时返回 null
	 */
	public static File saveBitmapFile(Bitmap bitmap) {
		String dir = AbFileUtil.getDefaultImageDownPathDir();
		if (bitmap == null || dir == null) {
			return null;
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Null when writing fails, so callers can fall back.
		return write(bitmap, file) ? file : null;
	}

	/**
	 * 保存到 path (覆盖)，返回该文件
	 */
	public static File saveBitmapFile(Bitmap bitmap, String path) {
		File file = new File(path);
		if (bitmap != null) {
			write(bitmap, file);
		}
		// Returned even when bitmap is null or the write failed.
		return file;
	}

	private static boolean write(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					// A failure while closing is ignored; the result reflects only the write and
					// flush.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 照片拍摄时的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations fall to 0, so only pure rotations are undone.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 按比例缩小读取图片并压缩；读不出时返回 null
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int scale = 1;
		// Example: 3000x4000 passes at 2 (1500x2000) and 4 (750x1000) but not at 8 (375x500), so
		// it decodes at 750x1000. Halving stops before either side would drop below 480x800.
		while (shortSide / (scale * 2) >= MAX_WIDTH && longSide / (scale * 2) >= MAX_HEIGHT) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return compressImage(BitmapFactory.decodeFile(path, options));
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A 90 or 270 degree turn swaps width and height in the new bitmap; the input bitmap is
		// left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
