/*
 * Bootstraps the React Native app. It installs MultiDex first. On create it sets up shared
 * preferences, SensorsDataModule analytics from the BuildConfig URLs and the native library
 * loader. When PushUtil allows it, it also sets up the push component chosen by
 * BuildConfig.PUSH_COMPONENT. mReactNativeHost lists the native packages JS can call, and one
 * RalroRixReactPackage instance is both registered there and handed out through its getter.
 */
package com.ralrorix.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.qiuxiang.react.amap3d.AMap3DPackage;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.ralrorix.android.activity.RalroRixReactNativeActivity;
import com.ralrorix.android.facedetect.FaceDetectPkg;
import com.ralrorix.android.pay.ClearPayPackage;
import com.ralrorix.android.rn.AppMainPackage;
import com.ralrorix.android.saveiamgetoalbum.SaveImagePackage;
import com.ralrorix.android.watermask.WaterMaskPkg;
import com.ralrorix.common.module.RalroRixReactPackage;
import com.ralrorix.common.push.PushBuilder;
import com.ralrorix.common.push.PushUtil;
import com.ralrorix.common.util.AppSpUtil;
import com.ralrorix.jpush.JPushBuilder;
import com.ralrorix.sensorsdata.SensorsDataModule;
import com.ralrorix.sensorsdata.SensorsDataPackage;

import java.util.Arrays;
import java.util.List;

public class RalroRixApplication extends Application implements ReactApplication {
    public static final String TAG = "RalroRixApplication";
    private RalroRixReactPackage mRalroRixReactPackage = new RalroRixReactPackage();

    public RalroRixReactPackage getRalroRixReactPackage() {
        return mRalroRixReactPackage;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext, so classes in secondary dex
        // files can load before onCreate or any other app code runs.
        MultiDex.install(this);

    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

        @Override
        public boolean getUseDeveloperSupport() {
            // BuildConfig.DEBUG is false in this build, so React Native developer support stays
            // off.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Every native module that JS reaches must be listed here. mRalroRixReactPackage is the
            // field instance, so getRalroRixReactPackage returns the same object React Native uses.
            return Arrays.<ReactPackage>asList(
                    new AppMainPackage(),
                    new PickerPackage(),
                    new SvgPackage(),
                    new SensorsDataPackage(),
                    new ClearPayPackage(),
                    mRalroRixReactPackage,
                    new FaceDetectPkg(),
                    new SaveImagePackage(),
                    new AMap3DPackage(),
                    new WaterMaskPkg()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化 sp
        AppSpUtil.init(this);
        //神策侧初始化
        String saUrl = BuildConfig.SA_URL;
        String saConfig = BuildConfig.SA_CONFIG;
        SensorsDataModule.initSA(this,saUrl,saConfig,false,true);

        // SoLoader must be initialised before React Native loads its native libraries; here it
        // follows the preferences and analytics setup.
        SoLoader.init(this, /* native exopackage */ false);
        if (PushUtil.shouldInit(this)) {
            // pushBuilder stays null for MI_PUSH, ALI_PUSH or any unmatched value, and that null
            // is still passed to PushUtil.init.
            PushBuilder pushBuilder = null;
            if (BuildConfig.PUSH_COMPONENT.equals("MI_PUSH")) {
                // 此推送组件不创建构建器
            }
            else if (BuildConfig.PUSH_COMPONENT.equals("ALI_PUSH")){
                // 此推送组件不创建构建器
            }
            else if (BuildConfig.PUSH_COMPONENT.equals("JPUSH")){
                // The activity class is set on the static field before the builder is created;
                // with PUSH_COMPONENT set to JPUSH, this is the branch taken.
                JPushBuilder.OpenMainActivityClass = RalroRixReactNativeActivity.class;
                pushBuilder = new JPushBuilder();
            }
            PushUtil.init(this,pushBuilder);
        }

    }
}
