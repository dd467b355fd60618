/*
 * Stand-in for the ICBC pay SDK's IPayEventHandler (not served by any registry): what
 * ICBCAPI.handleIntent calls with a payment result.
 */
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {

	void onErr(ReqErr err);

	void onResp(PayResp resp);
}
