/*
 * Registers each subclass instance in two registries when it is created and removes it when it is
 * destroyed, so acts and AppManager's stack list the same screens.
 */
package com.weldania.ysapp.act;

import android.app.Activity;
import android.os.Bundle;

import com.weldania.ysapp.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生界面的基类：打开的界面登记在 acts 和 AppManager 的界面栈中，关闭时移除。
 */
public class BaseActivity extends Activity {

	/** 当前打开的界面，最后一个是最新打开的 */
	public static List<Activity> acts = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate.
		acts.add(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remove(Object) drops the first equal entry. The list is not synchronized, so it is only
		// touched from lifecycle callbacks on the main thread.
		acts.remove(this);
		AppManager.getAppManager().removeActivity(this);
	}
}
