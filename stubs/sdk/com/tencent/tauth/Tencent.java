/*
 * Stand-in for the QQ SDK's Tencent (not served by any registry). Own code written from the
 * app's calls; it does not act as QQ:
 * - login(activity or fragment, scope, listener): when the package com.tencent.mobileqq is
 *   missing (or takes no such Intent) the listener gets onCancel (nobody signs in), posted to the
 *   main thread after the call returns, as QQ answers once its own sign-in is closed. Otherwise it
 *   starts, for result with REQUEST_LOGIN (11101), an Intent with action ACTION_LOGIN for that
 *   package, extras "qq_appId", "qq_scope". The result comes back through the caller's
 *   onActivityResult into onActivityResultData(requestCode, resultCode, data, listener).
 * - shareToQQ(activity, params, listener): the same with action ACTION_SHARE, the share Bundle
 *   as extras, request code REQUEST_SHARE (onCancel posted the same way when QQ is missing); the
 *   result comes back through onActivityResult.
 * - A result: RESULT_OK with data → onComplete(JSONObject of data's extras, e.g. String
 *   "access_token", "expires_in", "openid" for a sign-in), or onError when data has an int extra
 *   "error" (String "error_msg"); any other result → onCancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** QQ's package. */
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	/** Actions of the Intents login and shareToQQ start for QQ. */
	public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
	public static final String ACTION_SHARE = "com.tencent.tauth.SHARE";
	/** Request codes of those Intents. */
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_SHARE = 10103;

	private final Context context;
	private final QQToken token;
	private IUiListener shareListener;

	private Tencent(String appId, Context context) {
		this.context = context;
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = loginIntent(scope);
		if (intent == null) {
			cancelLater(listener);
			return;
		}
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			cancelLater(listener);
		}
	}

	public void login(Fragment fragment, String scope, IUiListener listener) {
		Intent intent = loginIntent(scope);
		if (intent == null) {
			cancelLater(listener);
			return;
		}
		try {
			fragment.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			cancelLater(listener);
		}
	}

	/** The Intent for QQ's sign-in, null when QQ is not installed. */
	private Intent loginIntent(String scope) {
		if (!isQQInstalled()) {
			return null;
		}
		Intent intent = new Intent(ACTION_LOGIN);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra("qq_appId", token.getAppId());
		intent.putExtra("qq_scope", scope);
		return intent;
	}

	public void logout(Context context) {
		token.setAccessToken(null, "0");
		token.setOpenId(null);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (!isQQInstalled()) {
			cancelLater(listener);
			return;
		}
		Intent intent = new Intent(ACTION_SHARE);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra("qq_appId", token.getAppId());
		intent.putExtras(params);
		try {
			activity.startActivityForResult(intent, REQUEST_SHARE);
			shareListener = listener;
		} catch (ActivityNotFoundException e) {
			cancelLater(listener);
		}
	}

	/** Hands a share result to the listener of the last shareToQQ. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SHARE && shareListener != null) {
			IUiListener listener = shareListener;
			shareListener = null;
			deliver(resultCode, data, listener);
		}
	}

	/** Hands a sign-in result (REQUEST_LOGIN) to listener; false for any other request. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN || listener == null) {
			return false;
		}
		deliver(resultCode, data, listener);
		return true;
	}

	/** onCancel for listener, after the caller's call has returned. */
	private static void cancelLater(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	private static void deliver(int resultCode, Intent data, IUiListener listener) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
		} else if (data.hasExtra("error")) {
			listener.onError(new UiError(data.getIntExtra("error", -1), data.getStringExtra("error_msg"), null));
		} else {
			JSONObject json = new JSONObject();
			Bundle extras = data.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					try {
						json.put(key, extras.get(key));
					} catch (JSONException e) {
					}
				}
			}
			listener.onComplete(json);
		}
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return token;
	}

	private boolean isQQInstalled() {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
