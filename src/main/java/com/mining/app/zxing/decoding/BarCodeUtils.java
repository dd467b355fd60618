package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 条码/二维码生成
 */
public class BarCodeUtils {

	/**
	 * Encodes the content in the given format (QR_CODE, CODE_128, ...) as a black-on-white bitmap
	 * of at least width x height pixels (a one-dimensional code wider than that keeps its width).
	 *
	 * @return the bitmap, or null when the content cannot be encoded in that format
	 */
	public static Bitmap createQRCodeBitmap(BarcodeFormat format, String content, int width, int height) {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Non-ASCII content is encoded as UTF-8 rather than the writer's default character set.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix bitMatrix;
		try {
			bitMatrix = new MultiFormatWriter().encode(content, format, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		// The matrix can be larger than the requested size, so the bitmap takes its size from the
		// matrix, not from the arguments.
		int w = bitMatrix.getWidth();
		int h = bitMatrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major layout: with w = 200, pixel (5, 2) is at index 405. Set bits become
				// opaque black and the rest opaque white.
				pixels[y * w + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
