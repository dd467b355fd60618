/*
 * Toggles the soft keyboard through the system InputMethodManager, so a shown keyboard is hidden
 * and a hidden one is shown.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 *
 * 软键盘操作工具类
 *
 */

public class InputUtil {

	/**
	 * 切换软键盘的显示状态
	 * @param mContext
	 */
	public void changeInput(Context mContext) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS as the hide flag means a keyboard that was forced open is not hidden by
		// the toggle.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
