/*
 * Runs the two server steps of a payment from the merchant's JSON string. payForOrder posts that
 * JSON to the pre-order endpoint and hands the server's result object to the caller's callback.
 * payForItem first reads server addresses from the same kind of JSON, then posts it with a pay
 * method to the item endpoint and passes the reply to PayUtils.gotoPay. Both requests URL-encode
 * the JSON as a single bizContent form field, show a progress dialog until AsyncHttp answers, and
 * report failures as error codes from Constants.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNoActivity {


    public PayNoActivity() {
    }

    /**
     * Unlike payForItem, this instance method does not set PayUtils.callBack; its callback is
     * carried straight into the response handler instead.
     */
    public void payForOrder(final Context merContext, String params, final OrderResultCallBack resultCallBack) {
        getOrder(params, resultCallBack, merContext);

    }

    public static void payForItem(final String payMethod, final Activity merContext, String params, final OrderResultCallBack callBack) {

        // Stored first because initUrl, the genItem handlers and PayResultHandler all report
        // through this static field rather than through the parameter.
        PayUtils.callBack = callBack;
        // When initUrl rejects the JSON it has already called onError, so no request is sent.
        if (initUrl(params)) {
            getPayItems(payMethod, params, merContext);
        }

    }

    private void getOrder(String params, final OrderResultCallBack CallBack, final Context merChantContext) {
        AsyncHttp asyncHttp = new AsyncHttp();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // JFT_SERVER_URL is a mutable static, so this address follows whatever initUrl last
        // stored.
        String url = Constants.JFT_SERVER_URL + "/pay/genPreOrder";
        String postData = "";
        try {
            // Parsing and re-serialising round-trips the string through JSONObject; on a parse
            // error the stack trace is printed and postData stays empty.
            JSONObject jsonObject = new JSONObject(params);
            postData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Encoded here because AsyncHttp joins key=value pairs without escaping values, so a raw
        // '&' or '=' inside the JSON would split the form body.
        postData = URLEncoder.encode(postData);
        paramsMap.put("bizContent", postData);
        //show dialog

        final Dialog progressDialog = DialogUtils.showProgressDialog(merChantContext);

        // AsyncHttp calls these handler methods from onPostExecute on the UI thread, which is why
        // the dialog can be hidden directly.
        asyncHttp.post(url, paramsMap, new AsyncHttp.HttpHandler() {
            @Override
            public void success(String str) {
                DialogUtils.hideProgressDialog(progressDialog);

                com.alibaba.fastjson.JSONObject object = null;
                try {
                    object = JSON.parseObject(str);
                    // The reply must hold a result field whose text is itself a JSON object
                    // containing return_code; a missing field or bad JSON throws and is reported
                    // as JFT_PAY_ERROR_03.
                    String return_code = new JSONObject(object.get("result").toString()).getString("return_code");
                    // Only this exact return_code passes the result text on to onSuccess; any
                    // other value reports JFT_PAY_ERROR_05.
                    if ("10100000".equals(return_code)) {
                        String data = object.get("result").toString();
                        CallBack.onSuccess(data);
                    } else {
                        CallBack.onError(Constants.JFT_PAY_ERROR_05);
                    }
                } catch (Exception e) {
                    CallBack.onError(Constants.JFT_PAY_ERROR_03);
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String code) {
                DialogUtils.hideProgressDialog(progressDialog);
                // The code argument is ignored, so every transport failure reaches the caller as
                // JFT_PAY_ERROR_04.
                CallBack.onError(Constants.JFT_PAY_ERROR_04);

            }
        });
    }

    private static void getPayItems(final String payMethod, final String orderInfo, final Activity merChantContext) {
        AsyncHttp asyncHttp = new AsyncHttp();
        Map<String, String> paramsMap = new HashMap<String, String>();
        String url = Constants.JFT_SERVER_URL + "/pay/genItem";
        String postData = "";
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            // payMethod picks the branch later taken in PayUtils.gotoPay; payChannel is always
            // sent as 01.
            jsonObject.put("payMethod", payMethod);
            jsonObject.put("payChannel", "01");
            postData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        postData = URLEncoder.encode(postData);
        paramsMap.put("bizContent", postData);
        //show dialog

        final Dialog progressDialog = DialogUtils.showProgressDialog(merChantContext);

        asyncHttp.post(url, paramsMap, new AsyncHttp.HttpHandler() {
            @Override
            public void success(String str) {
                DialogUtils.hideProgressDialog(progressDialog);

                try {
                    // Here return_code is read from the top level of the reply, not from a nested
                    // result object as in getOrder; gotoPay then parses the whole reply again for
                    // its payment fields.
                    String return_code = new JSONObject(str).getString("return_code");
                    if ("10100000".equals(return_code)) {
                        PayUtils.gotoPay(str, payMethod, merChantContext);
                    } else {
                        PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_05);
                    }
                } catch (JSONException e) {
                    PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_03);
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String code) {
                DialogUtils.hideProgressDialog(progressDialog);
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_04);


            }
        });
    }


    /**
     * Returns false only when return_code differs from the expected value. The three URLs are
     * copied into the static endpoints only if all of them are non-empty; otherwise the previous
     * endpoints stay in place.
     */
    public static boolean initUrl(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String returncode = jsonObject.optString("return_code");
            if (!"10100000".equals(returncode)) {
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
                return false;
            } else {
                // get throws JSONException for a missing key, which skips the copy and the logging
                // below.
                String appBankUrl = (String) jsonObject.get("appBankUrl");
                String payPaltformUrl = (String) jsonObject.get("payPaltformUrl");
                String jftGetItemUrl = (String) jsonObject.get("jftGetItemUrl");

                if (!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)) {
                    // These statics change the endpoints for every later request in the process,
                    // including the other SDK's payment list and start addresses.
                    com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
                    com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
                    com.icbc.ndf.jft.contants.Constants.JFT_SERVER_URL = jftGetItemUrl;
                }
                LogUtil.d("JFT_SERVER_URL:" + com.icbc.ndf.jft.contants.Constants.JFT_SERVER_URL +
                        ";Start_B2C_IP:" + com.icbc.paysdk.constants.Constants.Start_B2C_IP
                        + ";PAY_LIST_IP:" + com.icbc.paysdk.constants.Constants.PAY_LIST_IP);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


}
