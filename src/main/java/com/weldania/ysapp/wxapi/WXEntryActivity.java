/*
 * Receives the WeChat SDK's callbacks, turns them into app broadcasts, toasts and flag changes,
 * then closes. onCreate hands the launching intent to the SDK, which calls back into onResp.
 * onResp treats a response as a login result when its state matches the app's marker string, and
 * otherwise as a share result. Static flags on YsApplication pick the broadcast action and the
 * message, and are cleared before the activity finishes.
 */
package com.weldania.ysapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页面
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// handleIntent parses the intent and calls onReq or onResp on this activity, so the
		// response is handled during onCreate.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// On release, the back key closes the activity at once and reports the event as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any exception is swallowed so the share handling below runs instead. This includes the
		// cast failing when resp is not a SendAuth.Resp.
		try {
			LogUtil.e(WXEntryActivity.class, resp.errStr+" "+resp.errCode+" "+resp.openId+" "+resp.transaction);
			LogUtil.e(WXEntryActivity.class, "state::"+((SendAuth.Resp) resp).state);
			// Only responses carrying this exact state take the login path; a null or different
			// state falls through to the share switch.
			if (((SendAuth.Resp) resp).state != null&&((SendAuth.Resp) resp).state.equals("wechat_sdk_weldania_com")) {
				// isOK codes the outcome: -1 denied, 0 cancelled, 1 success with the auth code
				// attached. isWxLoginShowWeb chooses the .show action over the plain login action.
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if(YsApplication.isWxLoginShowWeb)
					{
						Intent intent = new Intent("com.weldania.wx.login.show");
						intent.putExtra("isOK", -1);
						YsApplication.application.sendBroadcast(intent);
					}else
					{
						Intent intent = new Intent("com.weldania.wx.login");
						intent.putExtra("isOK", -1);
						YsApplication.application.sendBroadcast(intent);
					}
					Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(WXEntryActivity.this, "微信登录已取消", Toast.LENGTH_LONG).show();
					if(YsApplication.isWxLoginShowWeb)
					{
						Intent intent = new Intent("com.weldania.wx.login.show");
						intent.putExtra("isOK", 0);
						YsApplication.application.sendBroadcast(intent);
					}else
					{
						Intent intent = new Intent("com.weldania.wx.login");
						intent.putExtra("isOK", 0);
						YsApplication.application.sendBroadcast(intent);
					}
					break;
				case BaseResp.ErrCode.ERR_OK:
					LogUtil.e(WXEntryActivity.class, "第三方登录授权成功………………");
					if(YsApplication.isWxLoginShowWeb)
					{
						Intent intent = new Intent("com.weldania.wx.login.show");
						// Only the success broadcasts are limited to this app's package.
						intent.setPackage(YsApplication.application.getPackageName());
						intent.putExtra("code", ((SendAuth.Resp) resp).code);
						intent.putExtra("isOK", 1);
						YsApplication.application.sendBroadcast(intent);
					}else
					{
						Intent intent = new Intent("com.weldania.wx.login");
						intent.setPackage(YsApplication.application.getPackageName());
						intent.putExtra("code", ((SendAuth.Resp) resp).code);
						intent.putExtra("isOK", 1);
						YsApplication.application.sendBroadcast(intent);
					}
					break;
				}
				// Both flags are cleared so a later response is not taken for this login. The
				// return skips the share switch.
				YsApplication.isWxLogin= false;
				YsApplication.isWxLoginShowWeb=false;
				finish();
				return;
			}
		} catch (Exception ex) {
		}
		
		// This share path is also reached by responses without the marker state. For failures and
		// cancels, isWxLogin decides whether the message is a login or a share message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (YsApplication.isWxLogin) {
				Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_LONG).show();
				if(YsApplication.isWxLoginShowWeb)
				{
					Intent intent = new Intent("com.weldania.wx.login.show");
					intent.putExtra("isOK", -1);
					YsApplication.application.sendBroadcast(intent);
				}else
				{
					Intent intent = new Intent("com.weldania.wx.login");
					intent.putExtra("isOK", -1);
					YsApplication.application.sendBroadcast(intent);
				}
			} else {
				YsApplication.application.setShare(false);
				Toast.makeText(WXEntryActivity.this, "分享失败，请重试", Toast.LENGTH_LONG).show();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (YsApplication.isWxLogin) {
				Toast.makeText(WXEntryActivity.this, "微信登录已取消", Toast.LENGTH_LONG).show();
				if(YsApplication.isWxLoginShowWeb)
				{
					Intent intent = new Intent("com.weldania.wx.login.show");
					intent.putExtra("isOK", 0);
					
					YsApplication.application.sendBroadcast(intent);
				}else
				{
					Intent intent = new Intent("com.weldania.wx.login");
					intent.putExtra("isOK", 0);
					YsApplication.application.sendBroadcast(intent);
				}
			} else {
				Toast.makeText(WXEntryActivity.this, "分享操作已取消", Toast.LENGTH_LONG).show();
				YsApplication.application.setShare(false);
				LogUtil.e(WXEntryActivity.class, "分享操作已取消………………");
			}
			break;
		// Success is always treated as a share: setShare(true) and the 0x12 broadcast happen even
		// when isWxLogin is set.
		case BaseResp.ErrCode.ERR_OK:
			LogUtil.e(WXEntryActivity.class, "分享成功………………");
			Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			YsApplication.application.setShare(true);
			Intent intent = new Intent("0x12");
			YsApplication.application.sendBroadcast(intent);
			break;
		}
		// Only isWxLogin is reset here; isWxLoginShowWeb keeps its value. Error codes not matched
		// above reach this point with no toast and no broadcast.
		YsApplication.isWxLogin = false;
		finish();
	}
}
