/*
 * Stand-in for the old WeChat SDK's PayResp (not served by any registry): WeChat's answer to a
 * PayReq, as IWXAPI.handleIntent hands it to wxapi/WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
