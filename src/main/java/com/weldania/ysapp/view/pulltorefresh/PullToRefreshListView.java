/*
 * The two refresh calls of a pull-to-refresh list are offered here as empty methods over a plain
 * ListView, so calling them has no effect.
 */
package com.weldania.ysapp.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 消息列表（NoticeActivity）。列表没有设置下拉刷新监听，所以只是普通的 ListView，
 * 刷新相关的两个方法什么也不用做。
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
	}

	public void onRefreshComplete() {
	}
}
