/*
 * Opens a slider verification screen from the Alibaba verification SDK and passes its result back
 * to a web page. When the SDK reports a result, the callback logs the result map. It then calls
 * the page's __StartRiskVerificationResult JavaScript function with the session ID on success, or
 * with an empty string on failure. Finally it closes the verification screen.
 */
package com.weldania.ysapp.application;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public final class CommonUtils {




    /***
     * 阿里风控(滑动认证)
     *
     * @param context  上下文
     * @param mWebView 接收验证结果的页面
     */
    public static void startAlibaba(final Context context, final WebView mWebView) {
        VerifyActivity.startSimpleVerifyUI(context, VerifyType.NOCAPTCHA, "0335", null, new IActivityCallback() {
            @Override
            public void onResult(int stateCode, Map resultMap) {
                // The JSONObject is built only for the log line below.
                JSONObject jo = new JSONObject(resultMap);
                LogUtil.e(MainActivity.class, "风控返回：code：：" + jo.toString());
                // State 1 is success and 0 is failure; any other code sends nothing to the page
                // but still closes the screen.
                switch (stateCode) {
                    //成功
                    case 1:
                        LogUtil.e(MainActivity.class, "风控返回：sessionID：：" + resultMap.get("sessionID").toString());

                        // Wrapping the call in void() makes the javascript: URL return nothing, so
                        // the WebView keeps the current page instead of replacing it with a
                        // result.
                        mWebView.loadUrl("javascript:void(__StartRiskVerificationResult('" + resultMap.get("sessionID").toString() + "'))");

                        break;
                    //失败
                    case 0:
                        // An empty argument lets the page tell a failure apart from a session ID.
                        mWebView.loadUrl("javascript:void(__StartRiskVerificationResult(''))");

                        LogUtil.e(MainActivity.class, "风控返回：errorCode：：" + resultMap.get("errorCode").toString());
                        LogUtil.e(MainActivity.class, "风控返回：errorMsg：：" + resultMap.get("errorMsg").toString());
                        break;
                    default:
                        break;
                }
                VerifyActivity.finishVerifyUI();
            }

            @Override
            public void onNotifyBackPressed() {
                // A back press closes the screen without calling the page, so the page gets no
                // result.
                VerifyActivity.finishVerifyUI();
            }
        });
    }

}
