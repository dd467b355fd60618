/*
 * Shows an untitled progress dialog with a fixed wait message and dismisses it later; hiding
 * ignores a null dialog or one that is already closed.
 */
package com.icbc.ndf.jft.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框工具类
 */
public class DialogUtils {

    // 显示加载框
    public static Dialog showProgressDialog(Context mContext) {
        return ProgressDialog.show(mContext, null, "请稍候...");
    }

    // 关闭加载框, dialog可为null
    public static void hideProgressDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
