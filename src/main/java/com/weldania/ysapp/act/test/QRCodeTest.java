/*
 * Android test that builds a five-key JSON object and passes its string form to
 * BarCodeUtils.createQRCodeBitmap as an 800 by 800 CODE_128 image. The returned bitmap is not
 * inspected, so the test passes whenever no exception is thrown.
 */
package com.weldania.ysapp.act.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.mining.app.zxing.decoding.BarCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeTest extends AndroidTestCase {
	
	
	public void testcreateBitmap() throws JSONException{
		JSONObject obj = new JSONObject();
		obj.put("aa", "--aa");
		obj.put("bb", "--aa");
		obj.put("cc", "--aa");
		obj.put("dd", "--aa");
		obj.put("ee", "--aa");
		
		// The format passed is CODE_128, a one-dimensional barcode, even though the helper's name
		// refers to QR codes.
		BarCodeUtils.createQRCodeBitmap(BarcodeFormat.CODE_128, obj.toString(), 800, 800);
		Log.i(QRCodeTest.class.getSimpleName(), "sucess");
	}

}
