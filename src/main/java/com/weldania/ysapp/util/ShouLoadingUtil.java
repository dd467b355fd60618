/*
 * Decides whether a URL about to be loaded into a WebView should be intercepted (returns 1) or
 * loaded (returns 2). It does this by matching path fragments of the target URL against the
 * WebView's current URL. Apart from logging, only the sign-in branch has a side effect, a call to
 * AppManager's finishFromActivity.
 */
package com.weldania.ysapp.util;

import android.webkit.WebView;

public class ShouLoadingUtil {
	
	public int isFalseInt = 1;
	public int isTrueInt = 2;

	/**
	 * 判断首页loadUrl的方式 检查积分抽奖（APP） 每日签到（APP） 每日签到H5 每日签到二维码(签到列表H5)
	 * 
	 * @param mWebView
	 * @param Url
	 * @return 返回1表示拦截 返回2表示loadurl
	 */
	public int SignCodeLogin(WebView mWebView, String Url) {
		// getUrl() is checked for null before each use because a WebView that has loaded nothing
		// returns null. Url itself is dereferenced without a check, so it must be non-null.
		if (mWebView.getUrl() != null
				&& mWebView.getUrl().contains("/page/LoginRegistr/codeLogin.html?")
				&& (Url.contains("/page/Shake/ShakeIndex.html") || Url.contains("/page/SignIn/SignInRecord.html"))) {
			LogUtil.e(ShouLoadingUtil.class, "积分抽奖   打开每日签到");
			return isFalseInt;
		} else if (mWebView.getUrl() != null && mWebView.getUrl().contains("/page/LoginRegistr/codeLogin.html?")
				&& Url.contains("/page/SignIn/SignIn.html")) {
			LogUtil.e(ShouLoadingUtil.class, "每日签到  打开每日签到");
			AppManager.getAppManager().finishFromActivity();
			return isFalseInt;
		} else if (Url.contains("/page/LoginRegistr/codeLogin.html?")
				&& ((mWebView.getUrl() != null && mWebView.getUrl().contains("/page/Shake/ShakeIndex.html"))
						|| Url.contains("/page/SignIn/SignIn.html")
						|| (mWebView.getUrl() != null && mWebView.getUrl().contains("/page/SignIn/SignInRecord.html")))) {
			// Reached when the target is the code-login page and the WebView shows the shake or
			// sign-in record page, or when the target URL also contains the sign-in page path.
			LogUtil.e(ShouLoadingUtil.class, "未登陆 打开每日签到");
			return isFalseInt;
		}
		// Every other combination returns 2, including a null current URL with a target that is
		// not the login page.
		return isTrueInt;
	}
}
