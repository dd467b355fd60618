/*
 * Keeps the soft keyboard hidden for an activity's window by setting its soft-input mode to always
 * hidden.
 */
package com.weldania.ysapp.util;

import android.app.Activity;
import android.view.WindowManager;

public class SoftInputHiddenUtil {
	/**
	 * 隐藏输入框
	 * @param activity
	 */
	public static void  closeSoftKeyBoard(Activity activity){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         
	}
}
