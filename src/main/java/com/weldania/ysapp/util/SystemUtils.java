/*
 * Starts NoticeActivity from the given activity with an explicit intent and no extras.
 */
package com.weldania.ysapp.util;

import android.app.Activity;
import android.content.Intent;

import com.weldania.ysapp.act.NoticeActivity;

public class SystemUtils {

	/**
	 * 从通知栏启动时（MainActivity 带 launchBundle）打开消息列表
	 */
	public static void startNoticeActivity(Activity activity) {
		activity.startActivity(new Intent(activity, NoticeActivity.class));
	}
}
