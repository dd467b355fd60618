/*
 * Activity that receives the payment result intent. onCreate and onNewIntent both pass the intent
 * to ICBCAPI.handleIntent, which calls back onResp or onErr on this object. Those callbacks turn
 * the result into JFT codes, report them through the static PayUtils.callBack and close this
 * screen. Depending on the outcome they also hide PayActivity's progress dialog or close
 * PayActivity.
 */
package com.icbc.ndf.jft.icbcPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

/**
 * 接受支付结果通知
 */
public class PayResultHandler extends Activity implements IPayEventHandler {

	ICBCAPI api;
	
	TextView result_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_handler_layout);
        this.result_text = (TextView) findViewById(R.id.pay_result);
		
        Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
        ICBCPAPIFactory factory = new ICBCPAPIFactory();
		api = factory.createICBCAPI(this);
		
		Log.i("paySDK", "createICBCAPI()  ------  ");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result when the running instance is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 错误响应
	 */
	@Override
	public void onErr(ReqErr err) {
		Log.i("paySDK", "onErr() ...... ");
		Log.i("TAG", "APP页面工银e支付===onErr");
		// Every request error is reported as the general JFT_PAY_FAIL code, with no detail taken
		// from err.
		PayUtils.callBack.onError(Constants.JFT_PAY_FAIL);
		finish();
		PayActivity.finishPayActivity();
	}

	/**
	 * 正常响应
	 */
	@Override
	public void onResp(PayResp resp) {
		Log.i("paySDK", "onResp() ...... ");
		Log.i("TAG", "APP页面工银e支付===onResp");
		String tranCode = resp.getTranCode();// 交易状态码
		String message = resp.getTranMsg();// 详细描述
		String orderNo = resp.getOrderNo();// 商户订单号

		// tranCode 1 maps to JFT_PAY_SUCESS and 4 to JFT_PAY_CANCEL; any other code is treated as
		// a failure.
		if (tranCode.equals("1")) {
			// 支付成功
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			PayUtils.callBack.onSuccess(Constants.JFT_PAY_SUCESS);
			finish();
			PayActivity.finishPayActivity();
		} else if (tranCode.equals("4")) {
			// The cancel branch closes only this screen and leaves PayActivity open.
			PayUtils.callBack.onError(Constants.JFT_PAY_CANCEL);
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			finish();
		} else {
			// 支付失败
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			PayUtils.callBack.onError(Constants.JFT_PAY_FAIL);
			finish();
			PayActivity.finishPayActivity();
		}
	}
}
