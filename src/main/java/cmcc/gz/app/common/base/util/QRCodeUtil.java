package cmcc.gz.app.common.base.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 *  二维码生成工具
 *  对传过来的信息判断是否有http://或是BEGIN:VCARD\nVERSION:3.0\n字样，
 *  没有则自动加上，根据传过来的编码类型创建二维码
 * 
 */
public class QRCodeUtil {
	// 编码格式类型设置
	private static final int BUSINESSCARD = 1, // 名片格式
				THEURL = 2; // URL格式



	/**
	 * QRcode创建方式
	 * 
	 * @param l_codetype
	 *            编码类型(BUSINESSCARD 名片格式, THEURL url格式)
	 * @param l_info
	 *            要生成的文本信息
	 * @param a_Ewidth
	 *            二维码宽度
	 * @param a_Eheigth
	 *            二维码高度
	 * @return
	 */
	public static Bitmap getQRCode(int l_codetype, String l_info, int a_Ewidth, int a_Eheigth) {
		// 定义格式变量用于保存自定义格式
		String l_head = null;
		Bitmap l_bitmap = null;
		// Null or empty text skips encoding, and the method returns null.
		if (l_info != null && !"".equals(l_info) && l_info.length() >= 1) {
			// 根据类型设置public变量中格式头的值，目前设置两钟格式(名片，URL)
			switch (l_codetype) {
			case QRCodeUtil.BUSINESSCARD:
				l_head = "BEGIN:VCARD\nVERSION:3.0\n";
				break;
			case QRCodeUtil.THEURL:
				l_head = "http://";
				break;
			default:
				return null;
			}
			// 最终文本
			String l_info_tmp = l_info;
			// 如果一个字符串是以指定的字符串开头的
			if (!l_info.startsWith(l_head)) {
				l_info_tmp = l_head + l_info;
			}

			// 根据传过来的文本信息创建二维码图片，并返回图片
			try {
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The UTF-8 hint lets text outside ASCII, such as Chinese, be encoded.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(l_info_tmp, BarcodeFormat.QR_CODE, a_Ewidth, a_Eheigth,
						hints);
				// Pixels are stored row by row: pixel (x, y) sits at y * width + x, which matches
				// the stride a_Ewidth passed to setPixels.
				int[] pixels = new int[a_Ewidth * a_Eheigth];
				for (int y = 0; y < a_Eheigth; y++) {
					for (int x = 0; x < a_Ewidth; x++) {
						if (bitMatrix.get(x, y)) {
							pixels[y * a_Ewidth + x] = Color.BLACK;
						} else {
							pixels[y * a_Ewidth + x] = Color.WHITE;
						}
					}
				}
				l_bitmap = Bitmap.createBitmap(a_Ewidth, a_Eheigth, Bitmap.Config.ARGB_8888);
				l_bitmap.setPixels(pixels, 0, a_Ewidth, 0, 0, a_Ewidth, a_Eheigth);
			} catch (WriterException e) {
				// An encoding failure is printed, and the bitmap stays null.
				e.printStackTrace();
			}
		}
		return l_bitmap;
	}
}
