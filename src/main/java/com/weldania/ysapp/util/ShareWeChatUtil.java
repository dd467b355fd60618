/*
 * Sends link or image shares to WeChat friends or Moments through the Umeng social SDK. Each
 * public method fixes the target and content and calls share. share builds a CircleShareContent or
 * WeiXinShareContent, attaches an image only when img is non-empty, registers a fresh UMWXHandler
 * for that target, and posts. Only failures are reported here, by a toast with the status code.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 微信分享（友盟）：WeChatManager = 朋友圈，Weixin = 微信好友。
 * 分享成功由 wxapi.WXEntryActivity 发广播 0x12，ShowWebActivity 随后执行下面两个页面脚本之一。
 */
public class ShareWeChatUtil {

	/** 分享给微信好友成功后通知页面（同 WeiBoUtil.hongBaoWBtoJS） */
	public static String hongBaoWXtoPerson = "javascript:onShareSuccees('WeChatFriends')";
	/** 分享到朋友圈成功后通知页面 */
	public static String hongBaoWXtoJS = "javascript:onShareSuccees('WeChatMoments')";

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	private static final String APP_URL = "https://www.shop.example/r/";

	/**
	 * 当前网页（图片 + 标题）分享到朋友圈；jsFunction 是取图片的页面脚本，图片已经取到，这里不再执行
	 */
	public static void shareWeChatManager(Context context, UMSocialService mController, WebView webView,
			String img, String title, String jsFunction) {
		// An empty title falls back to the page's own title, which then serves as both title and
		// text.
		String shareTitle = AbStrUtil.isEmpty(title) ? webView.getTitle() : title;
		// getUrl is read at call time, so the share points at the page currently shown.
		share(context, mController, true, webView.getUrl(), shareTitle, shareTitle, img);
	}

	/**
	 * 图文分享给微信好友
	 */
	public static void shareWeixinImgText(Context context, WebView webView, UMSocialService mController,
			String url, String title, String text, String img) {
		share(context, mController, false, url, title, text, img);
	}

	/**
	 * 链接分享到朋友圈
	 */
	public static void shareWeChatManagerMyApp(Context context, WebView webView, UMSocialService mController,
			String url, String title, String desc) {
		share(context, mController, true, url, title, desc, null);
	}

	public static void shareWeChatManagerMyApp(Context context, WebView webView, UMSocialService mController,
			String url, String title) {
		// Without a description the title doubles as the text.
		share(context, mController, true, url, title, title, null);
	}

	/**
	 * 链接分享给微信好友
	 */
	public static void shareWeixinManagerMyApp(Context context, WebView webView, UMSocialService mController,
			String url, String title, String desc) {
		share(context, mController, false, url, title, desc, null);
	}

	/**
	 * 把应用分享给微信好友（文字同 QQ 分享应用）
	 */
	public static void shareMyApp(Context context, WebView webView, UMSocialService mController) {
		// Shares the fixed app link with a fixed title and text and no picture, to friends.
		share(context, mController, false, APP_URL, "茅台云商", "买茅台 上茅台云商", null);
	}

	private static void share(final Context context, UMSocialService mController, boolean circle, String url,
			String title, String text, String img) {
		// img is handed to UMImage as a string; empty or null means a share without a picture.
		UMImage image = AbStrUtil.isEmpty(img) ? null : new UMImage(context, img);
		if (circle) {
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(text + " ");
			circleMedia.setTitle(title);
			circleMedia.setTargetUrl(url);
			if (image != null) {
				circleMedia.setShareImage(image);
			}
			mController.setShareMedia(circleMedia);
		} else {
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(text + " ");
			weixinContent.setTitle(title);
			weixinContent.setTargetUrl(url);
			if (image != null) {
				weixinContent.setShareImage(image);
			}
			mController.setShareMedia(weixinContent);
		}
		// The handler is built and added on every share, with setToCircle matching the content, so
		// the SDK's WeChat platform targets the same place as the media set above.
		UMWXHandler wxHandler = new UMWXHandler(context, APP_ID, APP_SECRET);
		wxHandler.setToCircle(circle);
		wxHandler.addToSocialSDK();
		// circle selects WEIXIN_CIRCLE (Moments); otherwise WEIXIN (friends).
		mController.postShare(context, circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
						// 成功的提示由 WXEntryActivity 给出
						if (stCode != 200) {
							// Any status other than 200 shows its code to the user.
							Toast.makeText(context, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
