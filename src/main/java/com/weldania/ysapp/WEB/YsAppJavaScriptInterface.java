/*
 * Exposes native actions to page scripts through methods marked for JavaScript: scanning, dialing,
 * location, push toggling, version and update checks, and a key-value store. Each method reaches
 * the platform through the static application instance, not a held context, and values are read
 * and written through Setting.
 */
package com.weldania.ysapp.WEB;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.zxing.MipcaActivityCapture;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.view.SelectImagePopupWindow;
import com.dalterix.areadao.Setting;

public class YsAppJavaScriptInterface {

	/**
	 * Scope id that getItem, setItem and removeItem all pass to Setting.
	 */
	private String local = "local";

	@JavascriptInterface
	public void getSaoYiSao() {
		Intent intent = new Intent(YsApplication.application, MipcaActivityCapture.class);
		// Needed because the application context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		YsApplication.application.startActivity(intent);
	}

	@JavascriptInterface
	public void getShareInfo(String info) {
		LogUtil.e(YsAppJavaScriptInterface.class, "信息~" + info);
	}

	@JavascriptInterface
	public void getXiangJi(Context mContext, SelectImagePopupWindow menuWindow,
			View.OnClickListener itemsOnClick) {
		// A new popup is built and shown at the bottom centre of reMain_kefu; mContext must be an
		// Activity or the cast throws.
		menuWindow = new SelectImagePopupWindow(mContext,
				itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation(
				(View) ((Activity) mContext).findViewById(R.id.reMain_kefu),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@JavascriptInterface
	public String getLocate() {
		String code = Setting.getString(YsApplication.application,
				"areaCode", null);
		// Builds an object-literal-style string with unquoted keys, e.g.
		// {lat:1.5,lon:2.5,areaCode:null} when no area code is stored.
		return "{lat:"+YsApplication.application.getLat()+",lon:"+YsApplication.application.getLon()+",areaCode:"+code+"}";
	}

	@JavascriptInterface
	public void Call(String num) {
		if (num != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
					+ num));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With no app to handle tel: URIs, startActivity throws and the user gets a toast
			// instead.
			try {
				YsApplication.application.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(YsApplication.application, "对不起，没找到拨号程序！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 注册小米推送
	@JavascriptInterface
	public void needPushOpen() {
		// Stores the switch as on before registering; changetui writes the same key.
		Setting.saveBoolean(YsApplication.application,
				"mipshuSwich", true);
		YsApplication.application.registerPush();
	}
	
	@JavascriptInterface
	public void cleadWebCache(){
		WebView webView = new WebView(YsApplication.application);
		webView.clearCache(true);
	}
	
	//注销小米
	@JavascriptInterface
	public void resignResult(){
		// The stored id goes to unregistUser before the key is removed; with none stored an empty
		// string is passed.
		String user = Setting.getString(YsApplication.application, "login_user_id","");
		YsApplication.application.unregistUser(user);
		Setting.remove(YsApplication.application, "login_user_id");
	}
	
	@JavascriptInterface
	public String GetLngLatName(){
		return Setting.getString(YsApplication.application,
				"areaname", null);
	}
	
	//设置通知是否开启
	@JavascriptInterface
	public void changetui(boolean b){
		Setting.saveBoolean(YsApplication.application,
				"mipshuSwich", b);
		LogUtil.e(YsAppJavaScriptInterface.class, "是否推送^b="+b);
		// Saves the choice first, then registers or unregisters push to match it.
		if (b) {
			YsApplication.application.registerPush();
		}else{
			YsApplication.application.unregisterPush();
		}
	}

	@JavascriptInterface
	public void checkUpdate() {
		MainActivity.check(YsApplication.application, true);
	}

	@JavascriptInterface
	public String getVersion() {
		return YsApplication.application.getVersion();
	}

	@JavascriptInterface
	public String getItem(String key) {
		String stringById = null;
		// A null key returns null; a missing key returns the empty default.
		if (key != null) {
			stringById = Setting.getStringById(YsApplication.application, local, key,
					"");
		}
		return stringById;
	}

	@JavascriptInterface
	public void setItem(String key, String value) {
		if (key != null && value != null) {
			Setting.saveString4Id(local, YsApplication.application, key, value);
		}
	}

	@JavascriptInterface
	public void removeItem(String key) {
		if (key != null) {
			Setting.remove(YsApplication.application, key, local);
		}
	}

	@JavascriptInterface
	public void clear() {
	}

}
