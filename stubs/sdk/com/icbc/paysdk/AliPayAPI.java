/*
 * Stand-in for the ICBC pay SDK's AliPayAPI (not served by any registry): an Alipay payment
 * through ICBC; doAliPay answers as ICBCAPI.sendReq does (not paid unless the test's answer).
 */
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {

	private static final AliPayAPI instance = new AliPayAPI();

	public static AliPayAPI getInstance() {
		return instance;
	}

	public void doAliPay(Activity activity, ThirdPayReq req) {
		ICBCAPI.answer(activity);
	}
}
