package com.icbc.ndf.jft;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.utils.OrderResultCallBack;

/**
 * 示例: 商户的页面打开工行聚富通收银台 (PayActivity), 结果回到 callBack:
 * onSuccess("0000") 支付成功, onError("6666") 取消, onError("9999") 失败.
 * jftGetItemUrl 是聚富通支付服务器的地址, 这里是服务器替身 (stubs/server/shopserver/ShopServer).
 */
public class PayExample {

	/**
	 * Every server URL handed to the cashier points here, so all of its requests go to one host.
	 */
	public static final String PAY_SERVER = "https://www.app-server.example";

	/** payTypeSupport: 前两位e支付, 第三位微信, 第四位支付宝, "1"表示支持 */
	public static void pay(Activity merchant, String orderNo, String payTypeSupport, OrderResultCallBack callBack) {
		// Each server URL key gets PAY_SERVER; the amount is fixed at 0.01 and only the order
		// number and pay types come from the caller.
		String params = new JSONObject().fluentPut("return_code", "10100000")
				.fluentPut("jftGetItemUrl", PAY_SERVER).fluentPut("appBankUrl", PAY_SERVER)
				.fluentPut("payPaltformUrl", PAY_SERVER).fluentPut("subMerName", "示例商户")
				.fluentPut("payAmount", "0.01").fluentPut("payTypeSupport", payTypeSupport)
				.fluentPut("orderNo", orderNo).toJSONString();
		PayActivity.openPayActivity(merchant, params, callBack);
	}
}
