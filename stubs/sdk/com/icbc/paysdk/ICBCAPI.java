/*
 * Stand-in for the ICBC pay SDK's ICBCAPI (not served by any registry). Own code written from
 * the app's calls; it does not reach ICBC and takes no money. sendReq (and WXPayAPI.doWXPay,
 * AliPayAPI.doAliPay) answer at once as a payment nobody completed: they start, in the app's own
 * package, an Intent with action ACTION_PAY_RESULT (the app's result activity,
 * icbcPay/PayResultHandler, declares it with category DEFAULT) carrying the String extras
 * "tranCode" = "4" (cancelled) and "tranMsg"; only setTestAnswer gives another answer.
 * handleIntent hands such an Intent to onResp, any other to onErr.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {

	/** Action of the result Intent. */
	public static final String ACTION_PAY_RESULT = "com.icbc.paysdk.PAY_RESULT";

	/** The test's answer for the next payment (one payment only); unset: "4" cancelled. */
	private static String testTranCode;
	private static String testTranMsg;

	/** Test's answer: the next payment (ICBC, WeChat or Alipay) answers tranCode (e.g. "1") and tranMsg. */
	public static void setTestAnswer(String tranCode, String tranMsg) {
		testTranCode = tranCode;
		testTranMsg = tranMsg;
	}

	public void sendReq(Activity activity, PayReq req) {
		answer(activity);
	}

	public void handleIntent(Intent intent, IPayEventHandler handler) {
		if (intent != null && ACTION_PAY_RESULT.equals(intent.getAction()) && intent.hasExtra("tranCode")) {
			handler.onResp(new PayResp(intent.getStringExtra("tranCode"), intent.getStringExtra("tranMsg"),
					intent.getStringExtra("orderNo")));
		} else {
			handler.onErr(new ReqErr());
		}
	}

	/** Starts the app's result activity with the answer to a payment. */
	static void answer(Activity activity) {
		Intent intent = new Intent(ACTION_PAY_RESULT);
		intent.setPackage(activity.getPackageName());
		if (testTranCode != null) {
			intent.putExtra("tranCode", testTranCode);
			intent.putExtra("tranMsg", testTranMsg);
			setTestAnswer(null, null);
		} else {
			intent.putExtra("tranCode", "4");
			intent.putExtra("tranMsg", "未支付");
		}
		activity.startActivity(intent);
	}
}
