/*
 * Bridges React Native code to the Sensors Analytics SDK. The static initSA starts the SDK from
 * URLs and a debug flag held in AppSpUtil, turns on auto-tracking and registers default super
 * properties. The single instance comes from the static init(ReactApplicationContext), and its
 * constructor hooks network changes to refresh location and network super properties. The
 * JS-callable methods act only after the JS init call has set isInit. That call only stores the
 * URLs and flag, which take effect the next time initSA reads them. Event parameters are turned
 * into JSON through toHashMap.
 */
package com.ralrorix.sensorsdata;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.ralrorix.common.util.AppSpUtil;
import com.ralrorix.common.util.AppUtil;
import com.ralrorix.common.util.MacUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataModule extends ReactContextBaseJavaModule {
    public static final String TAG = "SensorsDataModule";

    /**
     * Preference keys: the first three are written by the JS init and read by initSA, and the
     * download source is read by setSuperProperties with "official" as fallback.
     */
    public static final String KEY_SA_URL = "key_sa_url";
    public static final String KEY_SA_CONFIG_URL = "key_sa_config_url";
    public static final String KEY_SA_DEBUG = "key_sa_debug";
    public static final String KEY_APP_DOWNLOAD_SOURCE = "key_app_download_source";

    /**
     * Null until the static init runs, which is why the network callback checks it before use.
     */
    private static SensorsDataModule mInstance;

    /**
     * Starts false on each new instance and is not persisted, so after a restart every bridged
     * method does nothing until JS calls init again.
     */
    private boolean isInit = false;

    private SensorsDataModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Registered once, because the static init constructs at most one instance. Null values
        // from NET_STATE_CHANGE are sent as "". Since addCustomSuperProperties checks isInit,
        // network changes before the JS init are not recorded.
        AppUtil.addNetStateCallback(new AppUtil.NetStateCallback() {
            @Override
            public void callBack() {
                if(SensorsDataModule.getInstance() != null) {
                    SensorsDataModule.getInstance().addCustomSuperProperties("ip", AppUtil.NET_STATE_CHANGE.getIP() != null ? AppUtil.NET_STATE_CHANGE.getIP() : "");
                    SensorsDataModule.getInstance().addCustomSuperProperties("wifi_mac", AppUtil.NET_STATE_CHANGE.getWifiMac() != null ? AppUtil.NET_STATE_CHANGE.getWifiMac() : "");

                    SensorsDataModule.getInstance().addCustomSuperProperties("country", AppUtil.NET_STATE_CHANGE.getCountryName() != null ? AppUtil.NET_STATE_CHANGE.getCountryName() : "");
                    SensorsDataModule.getInstance().addCustomSuperProperties("province", AppUtil.NET_STATE_CHANGE.getProvinceName() != null ? AppUtil.NET_STATE_CHANGE.getProvinceName() : "");
                    SensorsDataModule.getInstance().addCustomSuperProperties("city", AppUtil.NET_STATE_CHANGE.getCityName() != null ? AppUtil.NET_STATE_CHANGE.getCityName() : "");
                }
            }
        });
    }

    /**
     * Later calls ignore their argument and return the first instance.
     */
    public static SensorsDataModule init(ReactApplicationContext reactContext) {
        if(mInstance == null) {
            mInstance = new SensorsDataModule(reactContext);
        }
        return mInstance;
    }

    public static SensorsDataModule getInstance() {
        return mInstance;
    }

    @Override
    public String getName() {
        // Name under which the module is exposed to JavaScript.
        return "SensorsData";
    }

    /**
     * Only persists the settings and does not call the SDK. isInit is cleared first and set again
     * only after all three writes.
     */
    @ReactMethod
    public void init(String saUrl, String saConfigUrl, boolean debug) {
        isInit = false;
        AppSpUtil.getInstance().setStringValue(KEY_SA_URL, saUrl);
        AppSpUtil.getInstance().setStringValue(KEY_SA_CONFIG_URL, saConfigUrl);
        AppSpUtil.getInstance().setBoolValue(KEY_SA_DEBUG, debug);
        isInit = true;
    }

    /**
     * A null param sends the event with null properties. Any exception, including from the cast or
     * the conversion, is caught and printed, and the event is dropped.
     */
    @ReactMethod
    public void track(String event, ReadableMap param) {
        if(isInit){
            JSONObject properties = null;
            try {
                if (param != null) {
                    ReadableNativeMap map = (ReadableNativeMap) param;
                    HashMap<String, Object> hashMap = toHashMap(map);
                    properties = new JSONObject(hashMap);
                }
                SensorsDataAPI.sharedInstance(getReactApplicationContext()).track(event, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void trackTimerBegin(String event) {
        if(isInit){
            try{
                SensorsDataAPI.sharedInstance(getReactApplicationContext()).trackTimerBegin(event);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts param the same way as track before ending the timer for the event.
     */
    @ReactMethod
    public void trackTimerEnd(String event, ReadableMap param) {
        if(isInit){
            JSONObject properties = null;
            try {
                if (param != null) {
                    ReadableNativeMap map = (ReadableNativeMap) param;
                    HashMap<String, Object> hashMap = toHashMap(map);
                    properties = new JSONObject(hashMap);
                }
                SensorsDataAPI.sharedInstance(getReactApplicationContext()).trackTimerEnd(event, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the single key and value in a JSONObject before registering it. The network callback
     * also uses this method.
     */
    @ReactMethod
    public void addCustomSuperProperties(String key, String value) {
        if(isInit) {
            try{
                JSONObject properties = new JSONObject();
                properties.put(key, value);
                SensorsDataAPI.sharedInstance(getReactApplicationContext()).registerSuperProperties(properties);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void removeCustomSuperProperties(String key) {
        if(isInit) {
            try{
                SensorsDataAPI.sharedInstance(getReactApplicationContext()).unregisterSuperProperty(key);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the tracking methods, this is not wrapped in try, so SDK exceptions reach the caller.
     */
    @ReactMethod
    public void login(String user) {
        if(isInit){
            SensorsDataAPI.sharedInstance(getReactApplicationContext()).login(user);
        }
    }

    @ReactMethod
    public void logout() {
        if(isInit) {
            SensorsDataAPI.sharedInstance(getReactApplicationContext()).logout();
        }
    }

    /**
     * Here the map conversion sits outside the try, so a conversion error escapes. The four route
     * keys overwrite any same-named keys from param. A JSONException is only printed, and the
     * event is still sent.
     */
    @ReactMethod
    public void trackViewScreen(String currentRouter, String preRouter, ReadableMap param) {
        if(isInit){
            Log.i(TAG, "trackViewScreen>>" + currentRouter + "," + preRouter);
            JSONObject properties = null;
            if(param != null) {
                ReadableNativeMap map = (ReadableNativeMap) param;
                HashMap<String, Object> hashMap = toHashMap(map);
                properties = new JSONObject(hashMap);
            }
            if(properties == null) {
                properties = new JSONObject();
            }
            try {
                properties.put("$title", currentRouter);
                properties.put("$screen_name", currentRouter);
                properties.put("current_route", currentRouter);
                properties.put("pre_route", preRouter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The null URL argument means the screen is described only through the properties
            // built above.
            SensorsDataAPI.sharedInstance(getReactApplicationContext()).trackViewScreen(null, properties);
        }
    }


    /**
     * isUseDefault bypasses only the stored URLs, while debug is still read from preferences. For
     * example, a stored true with defaultDebug false gives DEBUG_ONLY.
     */
    public static void initSA(Context context, String saDefaultUrl, String saConfigDefaultUrl, boolean defaultDebug, boolean isUseDefault) {
        String saUrl = isUseDefault ? saDefaultUrl : AppSpUtil.getInstance().getStringValue(KEY_SA_URL, saDefaultUrl);
        String saConfigUrl = isUseDefault ? saConfigDefaultUrl : AppSpUtil.getInstance().getStringValue(KEY_SA_CONFIG_URL, saConfigDefaultUrl);
        boolean debug = AppSpUtil.getInstance().getBoolValue(KEY_SA_DEBUG, defaultDebug);
        Log.v(TAG, "init>>" + saUrl);
        SensorsDataAPI.sharedInstance(context, saUrl, saConfigUrl, debug ? SensorsDataAPI.DebugMode.DEBUG_ONLY : SensorsDataAPI.DebugMode.DEBUG_OFF);
        Log.i(TAG, "saUrl>>" + saUrl);
        // The SDK instance must exist before this line, because autoTrack and setSuperProperties
        // fetch it without URLs. onNetworkChange refreshes the network state before
        // setSuperProperties reads the Wi-Fi MAC.
        autoTrack(context);
        AppUtil.NET_STATE_CHANGE.onNetworkChange(context);
        setSuperProperties(context);
    }

    /**
     * Enables APP_START and APP_END auto-tracking plus React Native auto-tracking. A null context
     * skips both.
     */
    public static void autoTrack(Context context) {
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        if(context != null) {
            SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
            SensorsDataAPI.sharedInstance(context).enableReactNativeAutoTrack();
        }
    }

    /**
     * Placeholders are added only for keys the SDK does not already hold, so earlier values are
     * not blanked. If getSuperProperties returns null, no placeholders are added. The no-argument
     * sharedInstance relies on initSA having created the SDK.
     */
    public static void setSuperProperties(Context context) {
        try {
            JSONObject properties = new JSONObject();
            JSONObject supperProperties = SensorsDataAPI.sharedInstance().getSuperProperties();
            if(supperProperties != null){
                Log.d(TAG, "JSONObject>>" + supperProperties.toString());
                if(!supperProperties.has("country")) {
                    properties.put("country", "");
                }
                if(!supperProperties.has("province")) {
                    properties.put("province", "");
                }
                if(!supperProperties.has("city")) {
                    properties.put("city", "");
                }
                if(!supperProperties.has("longitude")) {
                    properties.put("longitude", "");
                }
                if(!supperProperties.has("latitude")) {
                    properties.put("latitude", "");
                }
                if(!supperProperties.has("ip")) {
                    properties.put("ip", "");
                }
                if(!supperProperties.has("login_id")) {
                    properties.put("login_id", "");
                }
                if(!supperProperties.has("freq_user_id")) {
                    properties.put("freq_user_id", "");
                }
            }
            // The carrier comes from the subscriber ID only with READ_PHONE_STATE granted. A
            // missing permission or a lookup failure gives "".
            if (SensorsDataUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    properties.put("$carrier", SensorsDataUtils.operatorToCarrier(telephonyManager.getSubscriberId()));
                } catch (Exception e) {
                    properties.put("$carrier", "");
                    e.printStackTrace();
                }
            }else {
                properties.put("$carrier", "");
            }
            properties.put("platform", "Android商城");
            // Each of these may be null and is then stored as "".
            String mac = MacUtils.getMac();
            String imei = AppUtil.getIMEI(context);
            String imsi = AppUtil.getIMSI(context);
            String appName = AppUtil.getAppName(context);
            String wifiMac = AppUtil.NET_STATE_CHANGE.getWifiMac();
            properties.put("idfa", "");
            properties.put("mac", mac == null ? "" : mac);
            properties.put("imei", imei == null ? "" : imei);
            properties.put("imsi", imsi == null ? "" : imsi);
            properties.put("$app_name", appName == null ? "" : appName);
            properties.put("wifi_mac", wifiMac == null ? "" : wifiMac);
            properties.put("download_source", AppSpUtil.getInstance().getStringValue(KEY_APP_DOWNLOAD_SOURCE, "official"));
            Log.v(TAG, "default supper properties>>" + properties.toString());
            // Everything is registered in one call. A JSONException anywhere above skips
            // registration of the whole set.
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively copies a bridge map into plain Java values for JSONObject. Nested maps become
     * nested HashMaps, and arrays are stored as their JSON text rather than as arrays.
     */
    public HashMap<String, Object> toHashMap(ReadableNativeMap rnMap) {
        ReadableMapKeySetIterator iterator = rnMap.keySetIterator();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (rnMap.getType(key)) {
                case Null:
                    hashMap.put(key, null);
                    break;
                case Boolean:
                    hashMap.put(key, rnMap.getBoolean(key));
                    break;
                case Number:// double
                    double tmpValue = rnMap.getDouble(key);
                    BigDecimal bd = new BigDecimal(tmpValue);
                    Log.v(TAG, "long>>" + bd.longValue() + ",double>>" + bd.doubleValue() + ",is same>>" + (bd.doubleValue() == bd.longValue()));
                    // Whole numbers become Long: 3.0 gives longValue 3 and doubleValue 3.0, which
                    // compare equal, so 3 is stored. For 2.5, longValue is 2 and doubleValue is
                    // 2.5, so the Double 2.5 is kept.
                    if(bd.doubleValue() == bd.longValue()) {
                        hashMap.put(key, bd.longValue());
                    }else {
                        hashMap.put(key, tmpValue);
                    }
                    break;
                case String:
                    hashMap.put(key, rnMap.getString(key));
                    break;
                case Map:
                    hashMap.put(key, toHashMap(rnMap.getMap(key)));
                    break;
                case Array:
                    JSONArray jsonArray = new JSONArray(rnMap.getArray(key).toArrayList());
                    hashMap.put(key, jsonArray.toString());
                    break;
                default:
                    // track and trackTimerEnd catch this exception, but trackViewScreen does not.
                    throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
            }

        }
        return hashMap;
    }
}
