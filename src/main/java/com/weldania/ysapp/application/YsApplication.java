/*
 * Sets up the process and holds shared state. onCreate publishes the application and a started
 * database queue in static fields, initializes ImageLoader with defaults, registers Mi push unless
 * the saved switch is off, and starts a location lookup whose first result is stored in fields and
 * Setting. initYsWebView prepares page WebViews: JavaScript and DOM storage on, and a user-agent
 * tag with the version name, package name and signing MD5, the same pair getWebViewHeader returns.
 * The static application and dbQueue are null until onCreate has run.
 */
package com.weldania.ysapp.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalterix.areadao.Setting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldania.ysapp.operatio.OperationQueue;
import com.weldania.ysapp.util.LocateUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：数据库队列、图片加载、小米推送、定位
 */
public class YsApplication extends Application {

	/** 小米推送 */
	private static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
	private static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

	/**
	 * Assigned first in onCreate, before anything that might read it.
	 */
	public static YsApplication application;
	/** Setting 等数据库写操作的队列 */
	public static OperationQueue dbQueue;
	public static boolean isWxLogin;
	public static boolean isWxLoginShowWeb;
	public static boolean isReload;

	public boolean isOnDestroy;
	public boolean isShare;
	private long lastTimeImg;
	private double lat;
	private double lon;
	private LocateUtil locateUtil;
	private Map<String, String> webViewHeader;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Started here, before any code can post database work to it.
		dbQueue = new OperationQueue();
		dbQueue.start();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 推送开关默认打开
		if (Setting.getBoolean(this, "mipshuSwich", true)) {
			registerPush();
		}
		// 启动时定位一次，经纬度存入 Setting (lat, lon)
		locateUtil = new LocateUtil(this);
		locateUtil.setNeedCode(false);
		locateUtil.setLocateListenner(new LocateUtil.LocateListenner() {
			@Override
			public void onGetLatAndLon(double la, double lo) {
				// lat and lon stay 0.0 until this callback runs, so getLat/getLon return 0 before
				// the first fix.
				lat = la;
				lon = lo;
				Setting.saveDouble(YsApplication.this, "lat", la);
				Setting.saveDouble(YsApplication.this, "lon", lo);
				// Stopped inside the first callback, so each launch takes one reading.
				locateUtil.stop();
			}

			@Override
			public void onGetCurrentAddr(String currentAddr) {
			}

			@Override
			public void onGetAreaCode(String areaCode, String areaName) {
			}
		});
		locateUtil.start();
	}

	/**
	 * 版本名 x.y.z
	 */
	public String getVersion() {
		try {
			// versionName comes from the manifest; "" is returned only if the package lookup
			// fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 页面用来识别本应用的标识 (包名) 和签名 (签名证书的 MD5)
	 */
	public Map<String, String> getWebViewHeader() {
		// Built on first call and cached; each later call returns the same map, so a change by a
		// caller is seen by every other caller. Not synchronized.
		if (webViewHeader == null) {
			webViewHeader = new HashMap<String, String>();
			webViewHeader.put("APP-Ident", getPackageName());
			webViewHeader.put("APP-IdentSign", getSignMd5());
		}
		return webViewHeader;
	}

	private String getSignMd5() {
		try {
			Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// MD5 of the first signing certificate's encoded bytes, 16 bytes in all.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				// Masking keeps each byte unsigned: byte -1 becomes "ff", so the result is always
				// 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// On any failure the signature value is "", and the header and UA tag carry an empty
			// field.
			return "";
		}
	}

	/**
	 * 页面 WebView 的基本设置，UA 后加 [android/版本/标识/签名]
	 */
	public void initYsWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		String ua = settings.getUserAgentString();
		// Makes the call repeatable: a WebView already tagged for this version is not tagged
		// again. E.g. "UA" becomes "UA[android/1.2.3/<package>/<md5>]".
		if (!ua.contains("[android/" + getVersion())) {
			settings.setUserAgentString(ua + "[android/" + getVersion() + "/"
					+ getWebViewHeader().get("APP-Ident") + "/" + getWebViewHeader().get("APP-IdentSign") + "]");
		}
	}

	public void setOnDestroy(boolean isOnDestroy) {
		this.isOnDestroy = isOnDestroy;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public long getLastTimeImg() {
		return lastTimeImg;
	}

	public void setLastTimeImg(long lastTimeImg) {
		this.lastTimeImg = lastTimeImg;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void registerPush() {
		// onCreate calls this only when the push switch is on; other code may call it directly.
		MiPushClient.registerPush(this, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
	}

	public void unregisterPush() {
		MiPushClient.unregisterPush(this);
	}

	/**
	 * 推送账号绑定到用户
	 */
	public void registUser(String userId) {
		// Binds the push account to the user id, with an empty string as the third argument.
		MiPushClient.setUserAccount(this, userId, "");
	}

	public void unregistUser(String userId) {
		MiPushClient.unsetUserAccount(this, userId, "");
	}
}
