/*
 * Wraps the Umeng share SDK for JS: platform keys, third-party login and two share boards. The
 * constructor applies a UMShareConfig to the shared UMShareAPI instance. thirdPartyAuthorization
 * maps a platform label to a SHARE_MEDIA value and resolves with the platform plus every auth
 * field. shareLink opens a board whose share result settles the promise. shareChannel opens a
 * board whose click settles the promise at once and shows the later share result only as a toast.
 * The auth and both share methods post their work to the current activity's UI thread, so each of
 * them needs a current activity.
 */
package com.ralrorix.common.module;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

public class UmengShareModule extends ReactContextBaseJavaModule {
    private static final String TAG = "UmengShareModule";

    /**
     * These labels are both what JS sends to pick a platform and what the share methods resolve
     * with; COPY marks the extra copy-url button.
     */
    private static final String WEIXIN = "微信";
    private static final String QQ = "QQ";
    private static final String SINA = "新浪";
    private static final String COPY = "COPY";



    public UmengShareModule(ReactApplicationContext reactcontext) {
        super(reactcontext);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        // The config goes to the UMShareAPI instance for the application context, which the auth
        // call below also uses.
        UMShareAPI.get(reactcontext).setShareConfig(config);
    }

    @Override
    public String getName() {
        return "UmengShare";
    }


    @ReactMethod
    public void configWeixin(String appKey, String appSecret){
        // The configure methods store keys in the SDK's static PlatformConfig, and the keys apply
        // to later auth and share calls for that platform.
        PlatformConfig.setWeixin(appKey, appSecret);
    }

    @ReactMethod
    public void configQQZone(String appKey, String appSecret){
        PlatformConfig.setQQZone(appKey, appSecret);
    }

    //新浪微博会回调的回调地址
    @ReactMethod
    public void configSinaWeibo(String appKey, String appSecret, String redirectUrl){
        PlatformConfig.setSinaWeibo(appKey, appSecret, redirectUrl);
    }


    /**
     * QQ登录、微信登陆、微博登陆。
     * 直接获取授权
     * @param platform 平台名称
     */
    @ReactMethod
    public void thirdPartyAuthorization(final String platform , final Promise promise) {
        getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                // A null or unrecognised platform rejects the promise at once.
                if(platform != null)
                {
                    // Only the three labels map to a platform, and matching is exact: "qq" leaves
                    // shareMedia null and the promise is rejected.
                    SHARE_MEDIA shareMedia = null;
                    if (WEIXIN.equals(platform))
                    {
                        shareMedia = SHARE_MEDIA.WEIXIN;
                    } else if (QQ.equals(platform))
                    {
                        shareMedia = SHARE_MEDIA.QQ;
                    } else if (SINA.equals(platform))
                    {
                        shareMedia = SHARE_MEDIA.SINA;
                    }
                    if(shareMedia != null)
                    {
                        // The listener is called back later; the promise settles in onComplete,
                        // onError or onCancel, and onStart does nothing.
                        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(getCurrentActivity(), shareMedia, new UMAuthListener()
                        {
                            // 开始授权
                            @Override
                            public void onStart(SHARE_MEDIA share_media)
                            {

                            }
                            // 完成授权
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int auth_type, Map<String, String> authInfo)
                            {
                                if(promise != null){
                                    // The platform field holds the label JS sent and is written
                                    // first, so an auth field also named platform would replace
                                    // it.
                                    WritableMap params = Arguments.createMap();
                                    params.putString("platform", platform);
                                    if(authInfo != null){
                                        for(String key : authInfo.keySet()){
                                            params.putString(key, authInfo.get(key));
                                        }
                                    }
                                    promise.resolve(params);
                                }
                            }
                            // 授权出错
                            @Override
                            public void onError(SHARE_MEDIA share_media, int auth_type, Throwable throwable)
                            {
                                if(promise != null){
                                    promise.reject("-1", "授权失败");
                                }
                                throwable.printStackTrace();
                            }
                            // 取消授权
                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int auth_type)
                            {
                                // A cancel rejects with the same code and message as an error, so
                                // JS cannot tell them apart.
                                promise.reject("-1", "授权失败");
                            }
                        });
                    }
                    else
                    {
                        promise.reject("-1", "授权失败");
                    }
                }
                else
                {
                    promise.reject("-1", "授权失败");
                }
            }
        });
    }

    /**
     *分享链接文字
     */
    @ReactMethod
    public void shareLink(final String title, final String desc, final String imageUrl, final String link, final Promise promise) {
        Log.v(TAG, "shareLink>>" + title + "," + desc + "," + imageUrl + "," + link);
        getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The link is the page being shared; a thumbnail is added only when imageUrl is
                // non-null, and title and description are set either way.
                UMWeb web = new UMWeb(link);
                if(imageUrl != null){
                    web.setThumb(new UMImage(getReactApplicationContext(), imageUrl));  //缩略图
                }
                web.setTitle(title);//标题
                web.setDescription(desc);//描述
                UMShareListener mShareListener = new UMShareListener()
                {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform)
                    {

                    }

                    /**
                     * @descrption 分享成功的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA platform)
                    {
                        // QQ and SINA resolve with their own labels, and WEIXIN, WEIXIN_CIRCLE
                        // and WEIXIN_FAVORITE all resolve with WEIXIN.
                        if(promise != null){
                            if(platform.equals(SHARE_MEDIA.WEIXIN)){
                                promise.resolve(WEIXIN);
                            }
                            else if(platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) || platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)){
                                promise.resolve(WEIXIN);
                            }
                            else if(platform.equals(SHARE_MEDIA.QQ)){
                                promise.resolve(QQ);
                            }
                            else if(platform.equals(SHARE_MEDIA.SINA)){
                                promise.resolve(SINA);
                            }
                        }
                    }

                    /**
                     * @descrption 分享失败的回调
                     * @param platform 平台类型
                     * @param t 错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t)
                    {
                        if(promise != null){
                            // Errors and cancels reject with the same code and message.
                            promise.reject("-1", "分享失败");
                        }
                    }

                    /**
                     * @descrption 分享取消的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform)
                    {
                        if(promise != null){
                            promise.reject("-1", "分享失败");
                        }
                    }
                };

                // The board shows five targets. Picking one shares web to it, and the result comes
                // back through mShareListener.
                new ShareAction(getCurrentActivity())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(mShareListener)
                        .open();
            }
        });
    }

    /**
     * 分享通道文字
     * @param dic
     *      WEIXIN 微信通道链接
     *      SINA 新浪通道链接
     *      QQ QQ通道链接
     */
    @ReactMethod
    public void shareChannel(final String title, final String desc, final String imageUrl, final ReadableMap dic, final Promise promise) {
        // Unlike shareLink, this board has no QQ entry, but it adds a copy-url button built from
        // the SDK's resource names.
        getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                /**
                 displayList指定分享平台列表，只显示指定平台
                 */
                new ShareAction(getCurrentActivity())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .addButton("umeng_socialize_text_copy_url", "umeng_socialize_text_copy_url",
                                "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            // Runs when the user taps a board entry. The promise resolves here
                            // with the chosen label, before the share itself runs, so JS learns
                            // the choice but never the result of the share.
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The share result is shown only as a toast on the current
                                // activity.
                                UMShareListener mShareListener = new UMShareListener(){
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media)
                                    {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media)
                                    {
                                        Toast.makeText(getCurrentActivity() , "分享成功" , Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform,  Throwable t) {
                                        Toast.makeText(getCurrentActivity() , "分享失败" , Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform)
                                    {
                                        Toast.makeText(getCurrentActivity() , "分享取消" , Toast.LENGTH_LONG).show();
                                    }
                                };
                                // Any exception while building or starting the share is printed
                                // and swallowed; by then the promise may already be resolved.
                                try{
                                    if(share_media == null) { // 用于addButton添加的“复制url”按钮时，share_media会为null
                                        promise.resolve(COPY);
                                    }
                                    else {
                                        UMWeb web = null;
                                        // Each platform takes its own link from dic. The keys are
                                        // the literal names WEIXIN, SINA and QQ, not the Chinese
                                        // labels used for resolving. For example, choosing
                                        // WEIXIN_CIRCLE shares dic's WEIXIN link and resolves 微信.
                                        switch (share_media.toString()) {
                                            case "WEIXIN":
                                            case "WEIXIN_FAVORITE":
                                            case "WEIXIN_CIRCLE":
                                                web = new UMWeb(dic.getString("WEIXIN"));
                                                promise.resolve(WEIXIN);
                                                break;
                                            case "SINA":
                                                web = new UMWeb(dic.getString("SINA"));
                                                promise.resolve(SINA);
                                                break;
                                            case "QQ":
                                                web = new UMWeb(dic.getString(QQ));
                                                promise.resolve(QQ);
                                                break;
                                        }
                                        // Title, description and the optional thumbnail match
                                        // shareLink, but the link depends on the platform chosen.
                                        if (imageUrl != null) {
                                            web.setThumb(new UMImage(getReactApplicationContext(), imageUrl));
                                        }
                                        web.setTitle(title);//标题
                                        web.setDescription(desc);//描述
                                        // setPlatform with share sends straight to the chosen
                                        // platform without showing another board.
                                        new ShareAction(getCurrentActivity())
                                                .setPlatform(share_media)
                                                .withMedia(web)
                                                .setCallback(mShareListener)
                                                .share();
                                    }
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).open();
            }
        });
    }
}
