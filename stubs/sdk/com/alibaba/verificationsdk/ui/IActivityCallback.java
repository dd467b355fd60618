/*
 * Stand-in for the Alibaba verification SDK's IActivityCallback (not served by any registry):
 * gets the verification result (1 passed, with "sessionID"; 0 failed, with "errorCode" and
 * "errorMsg").
 */
package com.alibaba.verificationsdk.ui;

import java.util.Map;

public interface IActivityCallback {

	void onResult(int stateCode, Map result);

	void onNotifyBackPressed();
}
