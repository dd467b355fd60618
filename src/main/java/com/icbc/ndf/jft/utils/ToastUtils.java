/*
 * Shows a long toast through one static Toast reused across calls; the first call's context
 * creates it, and later calls only replace its text and show it again.
 */
package com.icbc.ndf.jft.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast = null;

    // 显示Toast
    public static void showToast(Context mContext, String showmsg) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            mToast.setText(showmsg);
            mToast.show();
        } else {
            mToast.setText(showmsg);
            mToast.show();
        }
    }

}
