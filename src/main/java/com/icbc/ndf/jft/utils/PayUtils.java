/*
 * Launches the actual payment from the genItem reply. gotoPay reads six string fields from the
 * JSON and, according to payMethod, fills a request for ICBCAPI, WXPayAPI or AliPayAPI and sends
 * it. The static callBack is the shared channel through which PayNoActivity, PayResultHandler and
 * this class report results, so it must be set before gotoPay runs.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */
public class PayUtils {

    /**
     * Set by PayNoActivity.payForItem and holds only the last caller's callback, so overlapping
     * payments would report to whichever callback was set last.
     */
    public static OrderResultCallBack callBack;

    public static void gotoPay(String str, String payMethod, Activity mContext) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString throws for any missing field, even appid, which only the 02 branch uses,
            // so every reply must carry all six fields; the catch then reports JFT_PAY_ERROR_03.
            String appid = jsonObject.getString("appid");
            String tranData = jsonObject.getString("tranData");
            String merSignMsg = jsonObject.getString("merSignMsg");
            String merCert = jsonObject.getString("merCert");
            String interfaceName = jsonObject.getString("interfaceName");
            String interfaceVersion = jsonObject.getString("interfaceVersion");
            // A payMethod other than 01, 02 or 03 matches no case and returns without any
            // callback.
            switch (payMethod) {
                case "01":
                    /**
                     * 创建iCBC支付api对象
                     */
                    ICBCPAPIFactory factory = new ICBCPAPIFactory();
                    String version = factory.getVersion();
                    ICBCAPI api = factory.createICBCAPI(mContext);
                    /**
                     * 封装交易请求数据
                     */
                    PayReq req = new PayReq();

                    req.setInterfaceName(interfaceName);
                    req.setInterfaceVersion(interfaceVersion);
                    req.setTranData(tranData);
                    req.setMerSignMsg(merSignMsg);
                    req.setMerCert(merCert);
                    // The outcome is not returned here; PayResultHandler receives result intents
                    // through ICBCAPI.handleIntent.
                    api.sendReq(mContext, req);

                    /**
                     * 释放api对象
                     */
                    factory.releaseICBCAPI(mContext);

                    break;
                case "02":
                    /**
                     * 初始化微信支付api，并注册微信支付
                     */
                    WXPayAPI.init(mContext
                            .getApplicationContext(), appid);
                    /**
                     * 微信支付封装交易请求
                     */
                    ThirdPayReq wxreq = new ThirdPayReq();
                    // WXPayAPI.init registers appid with the application context before each
                    // payment in this branch; the request fields match the 01 branch, plus a
                    // client type.
                    wxreq.setInterfaceName(interfaceName);
                    wxreq.setInterfaceVersion(interfaceVersion);
                    wxreq.setTranData(tranData);
                    wxreq.setMerSignMsg(merSignMsg);
                    wxreq.setMerCert(merCert);
                    // The client type differs per branch: 23 here, 24 for AliPayAPI.
                    wxreq.setClientType("23");
                    WXPayAPI.getInstance().doWXPay(mContext, wxreq);
                    break;
                case "03":
                    /**
                     * 支付宝支付封装交易请求
                     */
                    ThirdPayReq alireq = new ThirdPayReq();
                    alireq.setInterfaceName(interfaceName);
                    alireq.setInterfaceVersion(interfaceVersion);
                    alireq.setTranData(tranData);
                    alireq.setMerSignMsg(merSignMsg);
                    alireq.setMerCert(merCert);
                    alireq.setClientType("24");
                    // This branch makes no init call and uses no appid.
                    AliPayAPI.getInstance().doAliPay(mContext, alireq);
                    break;
            }
        } catch (JSONException e) {
            callBack.onError(Constants.JFT_PAY_ERROR_03);
            e.printStackTrace();
        }

    }

}
