package com.ralrorix.common.module;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Bridge module exposed to JS as "RalroRixLoading"; it shows one spinner HUD at a time.
 */
public class RalroRixLoadingModule extends ReactContextBaseJavaModule {
    public static final String TAG = "RalroRixLoadingModule";

    public RalroRixLoadingModule(ReactApplicationContext reactcontext) {
        super(reactcontext);
        Log.d(TAG, "RalroRixLoadingModule>>init");
    }

    @Override
    public String getName() {
        return "RalroRixLoading";
    }

    private KProgressHUD mKProgressHUD;



    // show and hide are called on the native-modules thread; the HUD is handled on the UI thread.
    @ReactMethod
    public void hide(){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding when no HUD has been shown, or when it is already dismissed, does nothing.
                if (mKProgressHUD != null && mKProgressHUD.isShowing())
                {
                    mKProgressHUD.dismiss();
                }
            }
        });
    }

    @ReactMethod
    public void show(final String content, final boolean cancel){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show call while the HUD is visible is ignored, so its new label and cancel flag
                // are not applied; with no current activity nothing is shown.
                if((mKProgressHUD == null || !mKProgressHUD.isShowing()) && getCurrentActivity() != null) {
                    mKProgressHUD = KProgressHUD.create(getCurrentActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(content)
                            .setCancellable(cancel)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                }
            }
        });
    }

}
