/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK and its IWeiboShareAPI (not served by any
 * registry). Own code written from the app's calls; it does not act as Weibo:
 * - isWeiboAppInstalled(): the package com.sina.weibo is installed (PackageManager).
 * - sendRequest(request): when Weibo is missing, the download listener (if any) gets onCancel
 *   (no install is offered) and the result is false. Otherwise it starts an Intent with action
 *   ACTION_SHARE for the package com.sina.weibo, extras "weibo_appKey", "weibo_caller" (the
 *   app's package), "weibo_transaction" and "weibo_text" (the text object's text); false when
 *   nothing takes that Intent. Nothing else comes back by itself.
 * - handleWeiboResponse(intent, handler): Weibo answers by starting the sharing activity again
 *   (onNewIntent) with the int extra "weibo_errCode" (WBConstants.ErrorCode); it is handed to
 *   handler.onResponse. An Intent without it is not Weibo's: false, no call.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	/** Weibo's package. */
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** Action of the Intent sendRequest starts for Weibo. */
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.SHARE";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPI(context, appKey);
	}

	/** Test's helper: writes Weibo's answer errCode into intent in the format handleWeiboResponse reads. */
	public static Intent writeResponse(Intent intent, int errCode) {
		return intent.putExtra("weibo_errCode", errCode);
	}

	private static class WeiboShareAPI implements IWeiboShareAPI {

		private final Context context;
		private final String appKey;
		private IWeiboDownloadListener downloadListener;

		WeiboShareAPI(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		/**
		 * Nothing is registered in this stub: it gives true only when Weibo is installed, whereas
		 * the Weibo SDK registers the app key with Weibo.
		 */
		@Override
		public boolean registerApp() {
			return isWeiboAppInstalled();
		}

		@Override
		public boolean isWeiboAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			downloadListener = listener;
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			if (!isWeiboAppInstalled()) {
				if (downloadListener != null) {
					downloadListener.onCancel();
				}
				return false;
			}
			Intent intent = new Intent(ACTION_SHARE);
			intent.setPackage(WEIBO_PACKAGE);
			intent.putExtra("weibo_appKey", appKey);
			intent.putExtra("weibo_caller", context.getPackageName());
			intent.putExtra("weibo_transaction", request.transaction);
			if (request.multiMessage != null && request.multiMessage.mediaObject instanceof TextObject) {
				intent.putExtra("weibo_text", ((TextObject) request.multiMessage.mediaObject).text);
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra("weibo_errCode")) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra("weibo_errCode", WBConstants.ErrorCode.ERR_FAIL);
			handler.onResponse(response);
			return true;
		}
	}
}
