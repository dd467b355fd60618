/*
 * Shows a short toast; must run on a thread with a Looper, normally the UI thread.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class DialogUtil {

	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
