/*
 * Stand-in for the Alibaba verification SDK's VerifyActivity (not served by any registry): the
 * verification service cannot be had here, so startSimpleVerifyUI shows nothing and answers at
 * once onResult(0, {errorCode, errorMsg}) (refused); finishVerifyUI has nothing to close.
 */
package com.alibaba.verificationsdk.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyActivity {

	public static void startSimpleVerifyUI(Context context, VerifyType type, String appKey, String extra,
			IActivityCallback callback) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("errorCode", -1);
		result.put("errorMsg", "verification service unavailable");
		callback.onResult(0, result);
	}

	public static void finishVerifyUI() {
	}
}
