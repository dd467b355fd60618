/*
 * Wraps android.util.Log with one fixed tag; each method writes only while the public isTestLog
 * flag is true, which it is by default, so setting it false silences all four.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

/**
 * log打印工具类
 */
public class LogUtil {
    public static boolean isTestLog = true;
    private static String Tag = "ICBCPAY";

    public static void d(String str) {
        if (isTestLog) {
            Log.d(Tag, str);
        }
    }

    public static void e(String str) {
        if (isTestLog) {
            Log.e(Tag, str);
        }
    }

    public static void i(String str) {
        if (isTestLog) {
            Log.i(Tag, str);
        }
    }

    public static void w(String str) {
        if (isTestLog) {
            Log.w(Tag, str);
        }
    }

}
