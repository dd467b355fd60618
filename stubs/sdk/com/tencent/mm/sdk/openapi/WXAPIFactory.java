/*
 * Stand-in for the old WeChat SDK's WXAPIFactory and its IWXAPI (not served by any registry).
 * Own code written from the app's calls; it does not act as WeChat:
 * - isWXAppInstalled(): the package com.tencent.mm is installed (PackageManager);
 *   getWXAppSupportAPI(): that package's versionCode, 0 when it is missing.
 * - sendReq(req): when WeChat is installed, starts an Intent with action ACTION_REQ for the
 *   package com.tencent.mm; its extras hold the request ("wx_req_type" = "auth" | "message" |
 *   "pay", "wx_transaction", and the request's fields as "wx_" + field name). Returns false
 *   when WeChat is missing or takes no such Intent. Nothing else comes back by itself.
 * - handleIntent(intent, handler): WeChat answers by starting the app's wxapi/WXEntryActivity
 *   or wxapi/WXPayEntryActivity with a response in the extras "wx_resp_type" ("auth" |
 *   "message" | "pay"), "wx_errCode", "wx_errStr", "wx_openId", "wx_transaction" and, for
 *   "auth", "wx_state" and "wx_code"; handleIntent reads them and calls handler.onResp. An
 *   Intent without "wx_resp_type" or "wx_errCode" is not WeChat's: false, no call. writeResp
 *   writes that format.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** WeChat's package. */
	public static final String WX_PACKAGE = "com.tencent.mm";
	/** Action of the Intent sendReq starts for WeChat. */
	public static final String ACTION_REQ = "com.tencent.mm.sdk.SEND_REQ";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	/**
	 * checkSignature is ignored in this stub, whereas in WeChat's SDK it decides whether the
	 * WeChat app's signature is checked.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	/** Test's helper: writes resp into intent in the format handleIntent reads (WeChat's answer). */
	public static Intent writeResp(Intent intent, BaseResp resp) {
		String type = resp instanceof SendAuth.Resp ? "auth" : resp instanceof PayResp ? "pay" : "message";
		intent.putExtra("wx_resp_type", type);
		intent.putExtra("wx_errCode", resp.errCode);
		intent.putExtra("wx_errStr", resp.errStr);
		intent.putExtra("wx_openId", resp.openId);
		intent.putExtra("wx_transaction", resp.transaction);
		if (resp instanceof SendAuth.Resp) {
			intent.putExtra("wx_state", ((SendAuth.Resp) resp).state);
			intent.putExtra("wx_code", ((SendAuth.Resp) resp).code);
		}
		return intent;
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private final String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		/**
		 * appId is ignored and nothing is registered: this stub only reports whether WeChat is
		 * installed, whereas WeChat's SDK registers the app id with WeChat.
		 */
		@Override
		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent(ACTION_REQ);
			intent.setPackage(WX_PACKAGE);
			intent.putExtra("wx_appId", appId);
			intent.putExtra("wx_caller", context.getPackageName());
			intent.putExtra("wx_transaction", req.transaction);
			if (req instanceof SendAuth.Req) {
				SendAuth.Req auth = (SendAuth.Req) req;
				intent.putExtra("wx_req_type", "auth");
				intent.putExtra("wx_scope", auth.scope);
				intent.putExtra("wx_state", auth.state);
			} else if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				intent.putExtra("wx_req_type", "message");
				intent.putExtra("wx_scene", send.scene);
				if (send.message != null) {
					intent.putExtra("wx_title", send.message.title);
					intent.putExtra("wx_description", send.message.description);
					intent.putExtra("wx_thumbData", send.message.thumbData);
					if (send.message.mediaObject instanceof WXWebpageObject) {
						intent.putExtra("wx_webpageUrl", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
					}
				}
			} else if (req instanceof PayReq) {
				PayReq pay = (PayReq) req;
				intent.putExtra("wx_req_type", "pay");
				intent.putExtra("wx_partnerId", pay.partnerId);
				intent.putExtra("wx_prepayId", pay.prepayId);
				intent.putExtra("wx_nonceStr", pay.nonceStr);
				intent.putExtra("wx_timeStamp", pay.timeStamp);
				intent.putExtra("wx_packageValue", pay.packageValue);
				intent.putExtra("wx_sign", pay.sign);
				intent.putExtra("wx_extData", pay.extData);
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
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("wx_errCode")) {
				return false;
			}
			String type = intent.getStringExtra("wx_resp_type");
			BaseResp resp;
			if ("auth".equals(type)) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.state = intent.getStringExtra("wx_state");
				auth.code = intent.getStringExtra("wx_code");
				resp = auth;
			} else if ("pay".equals(type)) {
				resp = new PayResp();
			} else if ("message".equals(type)) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra("wx_errCode", 0);
			resp.errStr = intent.getStringExtra("wx_errStr");
			resp.openId = intent.getStringExtra("wx_openId");
			resp.transaction = intent.getStringExtra("wx_transaction");
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public int getWXAppSupportAPI() {
			try {
				return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}
	}
}
