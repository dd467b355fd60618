/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry). Own code written
 * from the app's calls; it does not act as Weibo:
 * - authorize(listener): when the package com.sina.weibo is missing (or takes no such Intent),
 *   the listener gets onCancel (nobody signs in), posted to the main thread after the call
 *   returns, as Weibo answers once its own sign-in is closed. Otherwise it starts, for result with
 *   REQUEST_CODE_SSO, an Intent with action ACTION_SSO for that package, extras "weibo_appKey",
 *   "weibo_redirectUrl", "weibo_scope".
 * - authorizeCallBack(requestCode, resultCode, data): the result the calling activity's
 *   onActivityResult passes on. REQUEST_CODE_SSO only: RESULT_OK with data → listener.onComplete
 *   (data's extras: String "uid", "access_token", "expires_in", read by Oauth2AccessToken), or
 *   onWeiboException when data has a String extra "error"; any other result → onCancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	/** Weibo's package. */
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** Action of the Intent authorize starts for Weibo. */
	public static final String ACTION_SSO = "com.sina.weibo.sdk.SSO";
	/** Request code of that Intent. */
	public static final int REQUEST_CODE_SSO = 32973;

	private final Activity activity;
	private final WeiboAuth weiboAuth;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			Intent intent = new Intent(ACTION_SSO);
			intent.setPackage(WEIBO_PACKAGE);
			intent.putExtra("weibo_appKey", weiboAuth.getAuthInfo().getAppKey());
			intent.putExtra("weibo_redirectUrl", weiboAuth.getAuthInfo().getRedirectUrl());
			intent.putExtra("weibo_scope", weiboAuth.getAuthInfo().getScope());
			activity.startActivityForResult(intent, REQUEST_CODE_SSO);
			this.listener = listener;
		} catch (PackageManager.NameNotFoundException e) {
			// Unlike the Weibo SDK, which falls back to a web sign-in page, a missing Weibo app
			// only cancels in this stub.
			cancelLater(listener);
		} catch (ActivityNotFoundException e) {
			cancelLater(listener);
		}
	}

	/** onCancel for listener, after the caller's call has returned. */
	private static void cancelLater(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO || listener == null) {
			return;
		}
		WeiboAuthListener l = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("error")) {
			l.onWeiboException(new WeiboException(data.getStringExtra("error")));
		} else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			l.onComplete(data.getExtras());
		} else {
			l.onCancel();
		}
	}
}
