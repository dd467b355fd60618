/*
 * Exposes string and boolean key-value storage to JS by passing each call to the AppSpUtil
 * singleton. Setters resolve with null once AppSpUtil has taken the value, and getters resolve
 * with the stored value or the caller's default.
 */
package com.ralrorix.common.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralrorix.common.util.AppSpUtil;

public class ConfigStorageModule extends ReactContextBaseJavaModule {
    public static final String TAG = "ConfigStorageModule";

    public ConfigStorageModule(ReactApplicationContext reactcontext) {
        super(reactcontext);
    }

    @Override
    public String getName() {
        return "ConfigStorage";
    }



    @ReactMethod
    public void setStringValue(final String key, final String value, final Promise promise){
        // The promise resolves only after setStringValue returns, so JS can await it before
        // reading the same key back.
        AppSpUtil.getInstance().setStringValue(key, value);
        promise.resolve(null);
    }


    @ReactMethod
    public void getStringValue(final String key, final String defValue, final Promise promise){
        promise.resolve(AppSpUtil.getInstance().getStringValue(key, defValue));
    }

    @ReactMethod
    public void setBoolValue(final String key, final boolean value, final Promise promise){
        AppSpUtil.getInstance().setBoolValue(key, value);
        promise.resolve(null);
    }


    @ReactMethod
    public void getBoolValue(final String key, final boolean defValue, final Promise promise){
        // The default comes from JS, so a key that was never set resolves with whatever the caller
        // passed.
        promise.resolve(AppSpUtil.getInstance().getBoolValue(key, defValue));
    }

}
