/*
 * Reacts to the incoming-SMS broadcast by running the page's CancelShare JavaScript in the given
 * WebView and showing a share-success toast. It has no no-argument constructor, so it can only be
 * registered at runtime with the WebView it drives.
 */
package com.weldania.ysapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import com.weldania.ysapp.util.LogUtil;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private Context context;
    private WebView mWebView;
    public SMSBroadcastReceiver(Context context, WebView mWebView) {
        this.context = context;
        this.mWebView = mWebView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(SMSBroadcastReceiver.class, "收到短信广播~"+intent.getAction());
        // Other actions are only logged; the extras are logged only for this action.
        if (intent.getAction().equals(SMS_RECEIVED)) {
            closePopWindow();
            LogUtil.e(SMSBroadcastReceiver.class, "收到短信内容~"+intent.getExtras());
        }
    }

    private void closePopWindow() {
        mWebView.loadUrl("javascript:CancelShare()");
        // Uses the context passed to the constructor, not the one given to onReceive.
        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
    }
}
