/*
 * Stand-in for the old Umeng social SDK's UMServiceFactory and its UMSocialService (not served
 * by any registry). Own code written from the app's calls; it does not act as Umeng or WeChat:
 * - getUMSocialService(descriptor): one service per descriptor.
 * - postShare(context, WEIXIN | WEIXIN_CIRCLE, listener): the listener, then each registered
 *   listener, gets onStart(). When WeChat is not installed (or takes no request) they then get
 *   onComplete(platform, ST_NOT_SENT, entity). Otherwise the share (title, text and link of the
 *   WeiXinShareContent / CircleShareContent set, else the text set) goes to WeChat through
 *   IWXAPI.sendReq (chat or Moments); WeChat answers the app's wxapi/WXEntryActivity, so
 *   nothing more comes back here.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {

	/** Status postShare reports when the share could not be sent to WeChat (200 would be shared). */
	public static final int ST_NOT_SENT = -1;

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new SocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}

	private static class SocialService implements UMSocialService {

		private final SocializeEntity entity;
		private final SocializeConfig config = new SocializeConfig();
		private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
		private String shareContent;
		private UMediaObject shareMedia;

		SocialService(String descriptor) {
			entity = new SocializeEntity(descriptor);
		}

		@Override
		public void setShareContent(String content) {
			shareContent = content;
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			shareMedia = media;
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			List<SocializeListeners.SnsPostListener> all = new ArrayList<SocializeListeners.SnsPostListener>();
			if (listener != null && !listeners.contains(listener)) {
				all.add(listener);
			}
			all.addAll(listeners);
			for (SocializeListeners.SnsPostListener l : all) {
				l.onStart();
			}
			WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject());
			msg.description = shareContent;
			if (shareMedia instanceof BaseShareContent) {
				BaseShareContent content = (BaseShareContent) shareMedia;
				((WXWebpageObject) msg.mediaObject).webpageUrl = content.getTargetUrl();
				msg.title = content.getTitle();
				msg.description = content.getShareContent();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : 0;
			IWXAPI api = WXAPIFactory.createWXAPI(context, UMWXHandler.getAddedAppId());
			if (!api.sendReq(req)) {
				for (SocializeListeners.SnsPostListener l : all) {
					l.onComplete(platform, ST_NOT_SENT, entity);
				}
			}
		}

		@Override
		public void registerListener(SocializeListeners.SnsPostListener listener) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		@Override
		public void unregisterListener(SocializeListeners.SnsPostListener listener) {
			listeners.remove(listener);
		}

		@Override
		public SocializeConfig getConfig() {
			return config;
		}
	}
}
