/*
 * Runs an order payment for JS through OrderPrePaySDK. pay turns the payInfo JSON into a field map
 * with getRequestData and adds device network values. ParamUtils joins them into one parameter
 * string, and the SDK is then called with or without its own payment page, settling the promise
 * from its callback. formatPrice and delComma bring amounts to two decimal places without grouping
 * commas, and ErrorCode turns failure strings into messages.
 */
package com.ralrorix.android.pay;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.icbc.ndf.jft.utils.ToastUtils;
import com.kayak.clearpaysdk.domain.CouponDetails;
import com.kayak.clearpaysdk.domain.GoodsDetails;
import com.kayak.clearpaysdk.http.OrderPrePaySDK;
import com.kayak.clearpaysdk.http.ResultCallback;
import com.kayak.clearpaysdk.utils.ParamUtils;
import com.ralrorix.common.util.AppUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClearPayModule extends ReactContextBaseJavaModule{
    public static final String TAG = "ClearPayModule";

    public ClearPayModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "ClearPay";
    }

    @ReactMethod
    public void pay(String payInfo, boolean payWithPage, String channelNo, String orderPayUrl, final Promise promise) {
        // These defaults are sent unless AppUtil.NET_STATE_CHANGE reports a non-empty IP, city or
        // Wi-Fi MAC below; version and client type are always the fixed values.
        String ip = "192.168.1.1";
        String version = "1.0.0";
        String toClientType = "android";
        String city = "贵阳";
        String wifiMac = "00:00:00:00:00";
        // The prepay URL is set on the shared SDK instance before each payment, so each call
        // overwrites whatever URL an earlier call set.
        OrderPrePaySDK.getInstance().setMobileSdkOrderPrepayUrl(orderPayUrl);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the default.
        if(!TextUtils.isEmpty(AppUtil.NET_STATE_CHANGE.getIP())){
            ip = AppUtil.NET_STATE_CHANGE.getIP();
        }
        if(!TextUtils.isEmpty(AppUtil.NET_STATE_CHANGE.getCityName())){
            city = AppUtil.NET_STATE_CHANGE.getCityName();
        }
        if(!TextUtils.isEmpty(AppUtil.NET_STATE_CHANGE.getWifiMac())){
            wifiMac = AppUtil.NET_STATE_CHANGE.getWifiMac();
        }
        // If payInfo failed to parse, the map is empty, and each map.get here yields null, which
        // is passed on to ParamUtils as is.
        Map<String, String> map = getRequestData(payInfo);
        String allParams = ParamUtils.getAllParams(map.get("channelNo"), wifiMac, toClientType,
                map.get("requestNo"), ip, map.get("requestDate"), map.get("requestTime"),
                city, map.get("userId"), version, map.get("signData"),
                map.get("tranData"));
        Log.i(TAG, "allParams>>" + allParams);
        // payWithPage picks the SDK flow with its own page. Otherwise the channelNo argument goes
        // to the SDK directly, separate from the channelNo read from payInfo that goes into
        // allParams.
        if (payWithPage) {
            OrderPrePaySDK.getInstance().mobileOrderPerPayWithPage(getCurrentActivity(), allParams, new ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    // Success resolves with the SDK's data string unchanged.
                    promise.resolve(data);
                }

                @Override
                public void onFailure(String data) {
                    // A failure containing 6666 (cancelled) also shows a toast. Every failure
                    // rejects with code -1.
                    if (data.contains("6666")) {
                        // ErrorCode turns the failure string into a message, and the same message
                        // is shown in the toast and used as the rejection message.
                        ToastUtils.showToast(getReactApplicationContext(), ErrorCode.errorInfoByCode(data));
                        promise.reject("-1", ErrorCode.errorInfoByCode(data));
                    } else {
                        promise.reject("-1", ErrorCode.errorInfoByCode(data));
                    }
                }
            });
        } else {
            OrderPrePaySDK.getInstance().mobileOrderPerPayWithoutPage(channelNo, getCurrentActivity(), allParams, new ResultCallback() {

                @Override
                public void onSuccess(String data) {
                    promise.resolve(data);
                }

                @Override
                public void onFailure(String data) {
                    // Handled exactly like onFailure in the page flow.
                    if (data.contains("6666")) {
                        ToastUtils.showToast(getReactApplicationContext(), ErrorCode.errorInfoByCode(data));
                        promise.reject("-1", ErrorCode.errorInfoByCode(data));
                    } else {
                        promise.reject("-1", ErrorCode.errorInfoByCode(data));
                    }
                }
            });
        }
    }

    /**
     * Converts the JSON payInfo into the fields ParamUtils needs. On JSONException or
     * NumberFormatException it returns whatever was put in so far, usually nothing.
     */
    private Map<String, String> getRequestData(String dataReq) {
        // Every put happens after all parsing is done, so a failure at any point, including a
        // single goods price, returns an empty map rather than a partial one.
        Map<String, String> req = new HashMap<>();
        String signData = "";
        String tranData = "";
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject(dataReq);
            if (dataStr != null) {
                String channelNo = dataStr.optString("channelNo");
                String orderId = dataStr.optString("orderId");
                String orderNo = dataStr.optString("orderNo");
                String merchantId = dataStr.optString("merchantId");
                String merBranchId = dataStr.optString("merBranchId");
                // A missing amount makes optString return "", and Double.parseDouble then throws a
                // NumberFormatException, caught below like a JSONException.
                // Example: 1234.567 becomes "1,234.56" and then "1234.56".
                String totaAmount = delComma(formatPrice(Double.parseDouble(dataStr.optString("totaAmount")), false));
                // payAmount and couponAmount follow the same parse-and-format path, so all three
                // amounts must be present and numeric.
                String payAmount = delComma(formatPrice(Double.parseDouble(dataStr.optString("payAmount")), false));
                String couponAmount = delComma(formatPrice(Double.parseDouble(dataStr.optString("couponAmount")), false));
                String notifyUrl = dataStr.optString("notifyUrl");
                String jumpUrl = dataStr.optString("jumpUrl");
                String invoiceFlag = dataStr.optString("invoiceFlag");//是否开具发票
                String requestDate = dataStr.optString("requestDate");//接口请求日期
                String requestTime = dataStr.optString("requestTime");//接口请求时间
                String userId = dataStr.optString("userId");
                String note = dataStr.optString("note");
                String requestNo = dataStr.optString("requestNo");

                List<GoodsDetails> goodsDetailsList = new ArrayList<>();
                List<CouponDetails> couponDetailsList = new ArrayList<>();

                // isNull is true for a missing key or a JSON null; in that case only a warning is
                // logged and the goods list stays empty.
                if (!dataStr.isNull("goodsDetails")) {
                    JSONArray array = dataStr.optJSONArray("goodsDetails");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Entries that are not JSON objects are skipped.
                            JSONObject jsonObject = array.optJSONObject(i);
                            if (jsonObject != null) {
                                GoodsDetails goodsDetailPO = new GoodsDetails();
                                // Missing numeric fields fall back to 0 through optLong and
                                // optInt. The price, like the amounts, must parse as a number, or
                                // the whole request is dropped.
                                goodsDetailPO.setGoodsId(jsonObject.optLong("goodsId"));
                                goodsDetailPO.setGoodsName(jsonObject.optString("goodsName"));

                                goodsDetailPO.setGoodsPrice(delComma(formatPrice(Double.parseDouble(jsonObject.optString("goodsPrice")), false)));
                                goodsDetailPO.setGoodsType(jsonObject.optInt("goodsType"));
                                goodsDetailPO.setNum(jsonObject.optInt("num"));
                                goodsDetailPO.setUnit(jsonObject.optInt("unit"));
                                goodsDetailsList.add(goodsDetailPO);
                            }
                        }
                    }
                } else {
                    Log.w(TAG, "PayInfo >> GoodsDetails == null");
                }

                // tranData must be built before signData, which is computed from requestNo and
                // tranData.
                tranData = ParamUtils.getTranData(orderId, orderNo, merchantId, merBranchId, userId,
                        totaAmount, payAmount, couponAmount, notifyUrl, jumpUrl, goodsDetailsList, couponDetailsList, note, invoiceFlag);
                signData = ParamUtils.getSignData(requestNo, tranData);
                req.put("tranData", tranData);
                req.put("signData", signData);
                req.put("requestDate", requestDate);
                req.put("requestTime", requestTime);
                req.put("requestNo", requestNo);
                req.put("userId", userId);
                req.put("channelNo", channelNo);
            } else {
                Log.w(TAG, "PayInfo >> == null");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Callers always receive a map, never null, even when parsing failed.
        return req;
    }

    /**
     * Formats with exactly two decimals, US symbols and a grouping size of three. isRoundingUp
     * selects HALF_UP, otherwise FLOOR, which rounds toward negative infinity. For example, 0.125
     * gives "0.13" when rounding up and "0.12" when not, and -0.125 floors to "-0.13".
     */
    public static String formatPrice(double number, boolean isRoundingUp) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(isRoundingUp ? RoundingMode.HALF_UP : RoundingMode.FLOOR);
        return decimalFormat.format(number);
    }

    /**
     * 去掉商品价格中的逗号
     */
    public static String delComma(String fee) {
        String formatString = "";
        // Null or empty input returns an empty string; otherwise every comma is removed, so
        // "12,345,678.90" becomes "12345678.90".
        if (fee == null || fee.length() < 1) {
            return formatString;
        } else {
            formatString = fee.replaceAll(",", "");
            return formatString;
        }
    }

}
