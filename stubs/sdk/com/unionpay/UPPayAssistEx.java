/*
 * Stand-in for UnionPay's UPPayAssistEx (not served by any registry). Own code written from the
 * app's calls; it does not reach UnionPay and takes no money. startPay starts, for result with
 * REQUEST_PAY, the stand-in payment screen UPPayActivity (it needs a manifest entry), which
 * answers at once as a payment nobody completed: RESULT_OK with the String extra
 * "pay_result" = "cancel". That comes back in the calling activity's onActivityResult, where the
 * app reads "pay_result" and "result_data".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code of the payment screen. */
	public static final int REQUEST_PAY = 10;

	/** The test's answer for the next payment (one payment only); unset: "cancel". */
	static String testPayResult;
	static String testResultData;

	/** Test's answer: the next payment answers pay_result (e.g. "success") and result_data (JSON or null). */
	public static void setTestAnswer(String payResult, String resultData) {
		testPayResult = payResult;
		testResultData = resultData;
	}

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(context, UPPayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_PAY);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// Always 0 here; UnionPay's startPay returns -1 when its payment plugin is not installed.
		return 0;
	}
}
