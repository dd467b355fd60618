/*
 * Callback through which the payment flow hands a result string or an error code back to the
 * merchant.
 */
package com.icbc.ndf.jft.utils;

public interface OrderResultCallBack {

    void onSuccess(String orderInfo);

    void onError(String errCode);


}
