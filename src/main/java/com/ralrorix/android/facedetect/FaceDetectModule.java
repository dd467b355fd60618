/*
 * Exposes face verification to JS as the FaceDetect module through the ZIMFacade SDK. getMetaInfo
 * returns the SDK's meta info string at once. verify and verifyCompat both start a verification on
 * the UI thread of the current activity and settle the promise from the SDK callback. verify
 * settles inside the callback, while verifyCompat posts a message to a main-thread Handler that
 * settles it 500 ms later.
 */
package com.ralrorix.android.facedetect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.security.zim.api.ZIMCallback;
import com.alipay.mobile.security.zim.api.ZIMFacade;
import com.alipay.mobile.security.zim.api.ZIMFacadeBuilder;
import com.alipay.mobile.security.zim.api.ZIMResponse;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 人脸识别Module
 */
public class FaceDetectModule extends ReactContextBaseJavaModule {
    public FaceDetectModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // ZIMFacade.install runs once per module instance, before any method below creates a
        // facade.
        ZIMFacade.install(reactContext);
    }

    @Override
    public String getName() {
        return "FaceDetect";
    }

    // 定义Handler，在主线程中回调promise
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what 1 (success) and 2 (failure) are handled; any other value leaves the
            // promise unsettled.
            Msg message = (Msg) msg.obj;
            switch (msg.what) {
                case 1:
                    // Success resolves with the code as a string, so a code of 1000 resolves with
                    // "1000", the same value verify resolves with.
                    message.promise.resolve(String.valueOf(message.code));
                    break;
                case 2:
                    // Failures reject with the code as the error code and the reason as the
                    // message; a null response, for example, gives "-1" and "对象null".
                    message.promise.reject(String.valueOf(message.code), message.reason);
                    break;
            }
        }
    };
    @ReactMethod
    public void getMetaInfo(final Promise promise) {
        // The meta info is read synchronously on the thread that calls the module method and
        // resolved right away; no activity is needed.
        String metaInfo = ZIMFacade.getMetaInfos(getReactApplicationContext());
        promise.resolve(metaInfo);
    }

    @ReactMethod
    public void verify(final String queryId, final Promise promise) {
        // getCurrentActivity returns null when no activity is in front; the promise is then
        // rejected.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(String.valueOf(-1), "activity为null");
            return;
        }
        // Verification is started on the UI thread, and a new facade is created for each call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*刷脸过程中的Listener*/
                final ZIMFacade zimFacade = ZIMFacadeBuilder.create(getReactApplicationContext());
                zimFacade.verify(queryId, null, new ZIMCallback() {
                    @Override
                    public boolean response(ZIMResponse response) {
                        // Only response code 1000 resolves. A null response rejects with "-1", and
                        // any other code rejects with that code and the SDK's reason.
                        if (response != null && 1000 == response.code) {
                            /*用户完成刷脸*/
                            promise.resolve("1000");
                        } else if (response == null) {
                            promise.reject(String.valueOf(-1), "对象null");
                        } else {
                            /*其他错误*/
                            promise.reject(String.valueOf(response.code), response.reason);
                        }
                        // The callback returns true on every path.
                        return true;
                    }

                });
            }
        });
    }

    @ReactMethod
    public void verifyCompat(final String queryId, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(String.valueOf(-1), "activity为null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*刷脸过程中的Listener*/
                final ZIMFacade zimFacade = ZIMFacadeBuilder.create(getReactApplicationContext());
                zimFacade.verify(queryId, null, new ZIMCallback() {
                    @Override
                    public boolean response(ZIMResponse response) {
                        // Message.obtain takes a message from the pool. what 1 marks success and 2
                        // marks failure, and the Msg carries the code, reason and promise that
                        // handleMessage reads.
                        Message message = Message.obtain();
                        if (response != null && 1000 == response.code) {
                            /*用户完成刷脸*/
                            message.what = 1;
                            message.obj = new Msg(1000 ,"",promise);
                        } else if (response == null) {
                            message.what = 2;
                            message.obj = new Msg(-1 ,"对象null",promise);
                        } else {
                            /*其他错误*/
                            message.what = 2;
                            message.obj = new Msg(response.code ,response.reason,promise);
                        }
                        // The promise is settled on the main thread 500 ms after the callback
                        // rather than inside it; this delay is the only difference from verify.
                        handler.sendMessageDelayed(message,500);
                        return true;
                    }
                });
            }
        });
    }
}
