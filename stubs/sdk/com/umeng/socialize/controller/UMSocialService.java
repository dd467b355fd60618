/*
 * Stand-in for the old Umeng social SDK's UMSocialService (not served by any registry): the
 * members the app calls. UMServiceFactory makes the instance and describes what it does.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

	void setShareContent(String content);

	void setShareMedia(UMediaObject media);

	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

	void registerListener(SocializeListeners.SnsPostListener listener);

	void unregisterListener(SocializeListeners.SnsPostListener listener);

	SocializeConfig getConfig();
}
