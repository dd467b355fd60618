/*
 * Bridges one JS call, pay, to PayTask.payV2 and hands the result map back to JS through a
 * promise. The payment call blocks, so each call starts its own thread. That thread copies every
 * key and value of the result into a WritableMap and resolves with it, or rejects with -1 when no
 * map comes back.
 */
package com.ralrorix.common.module;

import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;
import java.util.Map;

public class AliPayModule extends ReactContextBaseJavaModule {
    public static final String TAG = "AliPayModule";

    public AliPayModule(ReactApplicationContext reactcontext) {
        super(reactcontext);
    }

    @Override
    public String getName() {
        return "AliPay";
    }



    @ReactMethod
    public void pay(final String secret, final Promise promise){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask takes the activity that is current when the thread runs; secret is
                // passed through to payV2 unchanged.
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(secret, true);
                Log.v(TAG, result.toString());

                WritableMap map = Arguments.createMap();
                if (result != null){
                    Iterator i = result.keySet().iterator();
                    while(i.hasNext()){
                        String key = (String)i.next();
                        map.putString(key, result.get(key));
                    }
                    promise.resolve(map);
                }
                else{
                    promise.reject("-1", "失败");
                }
            }
        };
        // A fresh thread per call keeps the native-modules thread free while payV2 waits for the
        // user.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
