/*
 * Stand-in for UnionPay's payment screen (not served by any registry): answers at once, as a
 * payment nobody completed, with pay_result "cancel" (or the test's answer set through
 * UPPayAssistEx.setTestAnswer, used once), and closes.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (UPPayAssistEx.testPayResult != null) {
			data.putExtra("pay_result", UPPayAssistEx.testPayResult);
			if (UPPayAssistEx.testResultData != null) {
				data.putExtra("result_data", UPPayAssistEx.testResultData);
			}
			UPPayAssistEx.setTestAnswer(null, null);
		} else {
			data.putExtra("pay_result", "cancel");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
