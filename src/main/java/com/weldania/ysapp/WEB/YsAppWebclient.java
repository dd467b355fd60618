/*
 * Shows or hides one optional view as the WebView reports each page start and finish, after the
 * base WebViewClient has handled the event.
 */
package com.weldania.ysapp.WEB;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载时显示进度控件，加载完成后隐藏；progressView 可以为 null。
 * 调用方多用匿名子类并直接使用外部类的成员，所以这里的字段都保持 private。
 */
public class YsAppWebclient extends WebViewClient {

	/**
	 * Set once in the constructor; the Context argument is not kept.
	 */
	private View progressView;

	public YsAppWebclient(View progressView, Context context) {
		super();
		this.progressView = progressView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// GONE also frees the view's layout space. A start that is not followed by a finish leaves
		// the view shown.
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}
}
