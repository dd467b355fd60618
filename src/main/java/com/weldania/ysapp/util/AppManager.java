/*
 * Keeps a process-wide stack of live activities and finishes them by position or type. The finish
 * methods take entries off the stack before finishing them, so the removeActivity that follows
 * from onDestroy finds nothing and does nothing.
 */
package com.weldania.ysapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.weldania.ysapp.act.ShowWebActivity;

import java.util.Stack;

/**
 * 界面栈管理：BaseActivity、BaseBindActivity、BaseBindFragmentActivity 在 onCreate 中入栈、onDestroy 中出栈，
 * 栈顶是最后打开的界面。
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭栈顶（当前）界面
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	/**
	 * 关闭当前界面下面的那个界面（当前界面是从它打开的）
	 */
	public void finishFromActivity() {
		if (activityStack.size() > 1) {
			// With [A, B, C] this finishes B and leaves [A, C].
			activityStack.remove(activityStack.size() - 2).finish();
		}
	}

	/**
	 * 关闭栈中所有的网页界面（ShowWebActivity），回到打开它们的原生界面
	 */
	public void closeOutOneWebActivity() {
		// Walks from the top down so removing index i never shifts the entries still to visit.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i) instanceof ShowWebActivity) {
				activityStack.remove(i).finish();
			}
		}
	}

	/**
	 * 关闭所有网页界面，与 closeOutOneWebActivity 相同（两处调用都要回到主界面）
	 */
	public void closeWebActivity() {
		closeOutOneWebActivity();
	}

	public int getActivitySize() {
		return activityStack.size();
	}

	/**
	 * 退出应用：关闭所有界面并结束进程
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			// Every entry is popped and finished before the process is killed.
			activityStack.pop().finish();
		}
		Process.killProcess(Process.myPid());
	}
}
