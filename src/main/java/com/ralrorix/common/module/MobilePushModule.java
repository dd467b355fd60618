/*
 * Relays push events from the push layer to JS as device events, and lets JS set or clear the
 * alias and account on PushUtil's push builder. The module is a singleton created by init, and
 * code outside the bridge reaches it through getInstance to call the on... methods. The most
 * recent onNotificationOpened event is kept in the mLast fields so that onReactLoaded can replay
 * it once the JS side is ready. Both methods that touch these fields are synchronized on the
 * instance.
 */
package com.ralrorix.common.module;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralrorix.common.push.PushUtil;

import java.util.Iterator;
import java.util.Map;

public class MobilePushModule extends ReactContextBaseJavaModule {
    public static final String TAG = "MobilePushModule";

    private static MobilePushModule mInstance = null;

    /**
     * Only the first call builds the instance; later calls return it and ignore their context.
     * getInstance returns null until init has run.
     */
    public static MobilePushModule init(ReactApplicationContext reactcontext){
        if(mInstance == null){
            mInstance = new MobilePushModule(reactcontext);
        }
        return mInstance;
    }

    public static MobilePushModule getInstance(){
        return mInstance;
    }


    private MobilePushModule(ReactApplicationContext reactcontext) {
        super(reactcontext);
    }

    @Override
    public String getName() {
        return "MobilePush";
    }



    @ReactMethod
    public void setAlias(final String alisa){
        // Alias changes are posted to the current activity's UI thread, so they need a current
        // activity. The account calls below run straight on the calling thread.
        getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                PushUtil.getInstance().getPushBuilder().setAlias(alisa);
            }
        });
    }

    @ReactMethod
    public void unsetAlias(final String alisa){
        getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                PushUtil.getInstance().getPushBuilder().unsetAlias(alisa);
            }
        });

    }



    @ReactMethod
    public void setAccount(final String account){
        PushUtil.getInstance().getPushBuilder().setAccount(account);
    }

    @ReactMethod
    public void unsetAccount(final String account){
        PushUtil.getInstance().getPushBuilder().unsetAccount(account);
    }

    @ReactMethod
    public void onReactLoaded(){
        sendLastMessageAgain();
    }


    /**
     * Copy of the last onNotificationOpened event, guarded by the instance lock; a non-null
     * mLastEvent means a replay is pending.
     */
    private String mLastEvent;
    private String mLastTitle;
    private String mLastContent;
    private Map<String, String> mLastExtra;

    /**
     * Builds a map with title, content and, when extra is given, an extra sub-map of its entries,
     * then emits it on the UI thread under the event name. With no current activity the event is
     * only logged and not delivered.
     */
    private synchronized void sendPushMessageToJs(final String event,  final String title,  final String content, Map<String, String> extra){
        final WritableMap params = Arguments.createMap();
        params.putString("title", title);
        params.putString("content", content);
        if(extra != null){
            WritableMap extraparams = Arguments.createMap();
            Iterator i = extra.keySet().iterator();
            while(i.hasNext()){
                String key = (String)i.next();
                extraparams.putString(key, extra.get(key));
            }
            params.putMap("extra", extraparams);
        }

        Log.d(TAG, "sendPushMessageToJs>>" + event + "," + params.toString());
        // Only opened notifications are stored, and they are stored whether or not they are
        // emitted now, so onReactLoaded replays the latest one; plain notifications and custom
        // messages are never stored.
        if(event.equals("onNotificationOpened")){
            mLastEvent = event;
            mLastTitle = title;
            mLastContent = content;
            mLastExtra = extra;
        }
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
                }
            });
        }
        else{
            Log.e(TAG, "sendPushMessageToJs>>getCurrentActivity()==null");
        }
    }

    /**
     * Rebuilds the stored event's map and emits it once. With no current activity the fields are
     * left in place, so a later call can try again; with nothing stored the call does nothing.
     */
    public synchronized void sendLastMessageAgain(){
        if(mLastEvent != null){
            final String event = mLastEvent;
            final WritableMap params = Arguments.createMap();
            params.putString("title", mLastTitle);
            params.putString("content", mLastContent);
            if(mLastExtra != null){
                WritableMap extraparams = Arguments.createMap();
                Iterator i = mLastExtra.keySet().iterator();
                while(i.hasNext()){
                    String key = (String)i.next();
                    extraparams.putString(key, mLastExtra.get(key));
                }
                params.putMap("extra", extraparams);
            }

            if(getCurrentActivity() != null){
                // Cleared when posted, so a newer opened notification arriving before the runnable
                // runs is kept for the next replay.
                mLastEvent = null;
                mLastTitle = null;
                mLastContent = null;
                mLastExtra = null;
                getCurrentActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
                    }
                });
            }
            else{
                Log.e(TAG, "sendPushMessageToJs>>getCurrentActivity()==null");
            }
        }
    }



    /**
     * Entry points for the push layer; each one fixes the JS event name, and custom messages are
     * sent with a null title.
     */
    public void onNotificationMessageOpened(String title, String content, Map<String, String> extra){
        sendPushMessageToJs("onNotificationOpened", title, content, extra);
    }

    public void onNotificationMessage(String title, String content, Map<String, String> extra){
        sendPushMessageToJs("onNotification", title, content, extra);
    }

    public void onReceiveCustomMessage(String content, Map<String, String> extra){
        sendPushMessageToJs("onReceiveCustomMessage", null, content, extra);
    }
}
