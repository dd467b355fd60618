/*
 * Stand-in for the old Umeng social SDK's SocializeListeners (not served by any registry):
 * SnsPostListener gets the start and the outcome of a share (status 200 = shared).
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
