/*
 * Static helpers that the rest of the library calls for configuration and device facts. Most
 * getters read a key from app.properties through PropertyUtil and fall back to a hard-coded
 * default. The device helpers reach system services through BaseApplication.getInstance(), so they
 * only work after the application's onCreate has set that instance. Telephony lookups turn a
 * missing manager or a null value into an empty string, and getNetWorkType grades the active
 * connection into the NETWORKTYPE_* codes.
 */
package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AndroidUtils {

	/**
	 * Result codes of getNetWorkType; 0 covers both having no connection and a connected type
	 * other than WIFI or MOBILE.
	 */
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;
	private static final String TAG = "AndroidUtil";

	/**
	 * Whitespace-only strings count as empty, so "  " returns true.
	 */
	public static boolean isEmpty(String string) {
		if (null == string || string.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}

	// 系统类名---------------------------

	// 获取系统中注册的登陆界面全称
	public static String getAppLoginActivity() {
		// The default is empty, so a missing loginActivity key leaves callers with no class to
		// load.
		return PropertyUtil.getPropertyValue(getAppProperties(), "loginActivity",
				"");
	}

	//文件上传地址
    public static String getAppFileUploadUrl() {
        return PropertyUtil.getPropertyValue(getAppProperties(),
        		"http_url_file_upload", "appcommon/file/upload.app");
    }
    
    //手机内部更新路径
    public static String getAppFileUpdateUrl() {
        return PropertyUtil.getPropertyValue(getAppProperties(),
        		"http_url_file_update", "/app/getUpdateAppInfo.app");
    }
    //新动市场获取更新路径
    public static String getNewAPPDownUrl(){
    	return PropertyUtil.getPropertyValue(getAppProperties(),
    			"http_url_file_NewUrl", "/app/getNewAPPDownUrl.app");
    }
 
    //获取更新APP是否是后台下载还是前台下载
    public static String getAppfiledownloadthread(){
    	return PropertyUtil.getPropertyValue(getAppProperties(),
    			"filedownloadthread", "");
    }
    // 获取App 数据库名
    public static String getAppDbName() {
        return PropertyUtil.getPropertyValue(getAppProperties(),
                "appDbName", "cmcc.gz.demo.db");
    }

    // 获取App 数据库版本
    public static String getAppDbVersion() {
        return PropertyUtil.getPropertyValue(getAppProperties(), "appDbVersion", "1");
    }

    // 获取异常处理开关状态值
    public static String getExceptionFlag() {
        // BaseApplication parses the default of "2" as developer mode, so crash capture stays off
        // unless this key is set to 1.
        return PropertyUtil.getPropertyValue(getAppProperties(),
                "exceptionFlag", "2");
    }
    
    // 获取当前系统日期值
    public static String getCurDate(String templelate) {
        // The pattern uses caller-supplied SimpleDateFormat syntax, such as "yyyy-MM-dd", and an
        // invalid pattern throws IllegalArgumentException. A new formatter is built on each call,
        // so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(templelate, Locale.CHINA);
        return formatter.format(new Date());
    }
    
    /**
     * 根据配置文件获取请求地址
     *
     * @return
     */
    public static String getRemoteUrl() {
        return PropertyUtil.getPropertyValue(getAppProperties(), "appRemoteUrl",
        		"http://127.0.0.1:8080/bdp");
    }
    
    /**
     * 获取app基本信息
     */
    public static Map<String, Object> getAppInfo(){
		// These keys match the KEY_* names in BaseConstants, except that KEY_APP_CUR_CODE and
		// KEY_APP_EXCEPTION_SEND_FLAG are not filled in here.
		Map<String, Object> mapAppInfo = new HashMap<String, Object>();
		mapAppInfo.put("phoneSys", AndroidUtils.getPhoneSys());//手机系统名称
		mapAppInfo.put("phoneSysVersion", AndroidUtils.getPhoneSysVersion());//手机系统版本号
		mapAppInfo.put("phoneModel",AndroidUtils.getPhoneModel());//手机型号名称
		mapAppInfo.put("appCurName", AndroidUtils.getAppCurName());//当前应用名称
		mapAppInfo.put("appCurVersion", AndroidUtils.getAppCurVersion());//当前应用版本名
		mapAppInfo.put("appCurVersionNum", AndroidUtils.getAppCurVersionNum());//当前应用版本号
		mapAppInfo.put("appBetaFlag", AndroidUtils.getAppBetaFlag());
		mapAppInfo.put("phoneBrand", AndroidUtils.getPhoneBrand());
		mapAppInfo.put("phoneImsi", AndroidUtils.getIMSI());
		return mapAppInfo;
    }

	// 获取App配置属性文件对象
	public static Properties getAppProperties() {
		// Every config getter fetches the properties through this call instead of keeping them in
		// a field.
		return PropertyUtil.getPropertiesFile("app.properties");
	}

	// 获取异常处理上报功能开启状态
	public static String getExceptionSendType() {
		return PropertyUtil.getPropertyValue(getAppProperties(), "exceptionSendFlag", "2");
	}

	// 获取当前系统名称
	public static String getAppCurName() {
		// Falls back to the package name; getRootDirPath also uses this value as a directory name.
		return PropertyUtil.getPropertyValue(getAppProperties(), "appCurName",
				BaseApplication.getInstance().getPackageName());
	}

	// 获取当前系统编码
	public static String getAppCode() {
		// Reads the same appCurName key and package-name default as getAppCurName, so both methods
		// return the same string.
		return PropertyUtil.getPropertyValue(getAppProperties(), "appCurName",
				BaseApplication.getInstance().getPackageName());
	}

	public static String getAppBetaFlag() {
		return PropertyUtil.getPropertyValue(getAppProperties(), "appBetaFlag",
				"1");
	}

	// 异常文件上传地址
	public static String getAppExFileUpdateUrl() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				"http_url_ex_file_upload", "/exceptionFile/upload.app");
	}

	// DP（独立像素）转化为Pixel
	public static int dp2px(float dpValue) {
		// Scales by screen density and adds 0.5 before truncating, which rounds the result. For
		// example, 1dp at density 1.5 is 1.5, plus 0.5 gives 2.0, returned as 2; 3dp at density
		// 2.625 is 7.875, which is returned as 8.
		final float scale = BaseApplication.getInstance().getResources()
				.getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getAppCurVersionNum() {
		// A result of -1 means the package lookup failed.
		int ret = -1;
		try {
			ret = BaseApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							BaseApplication.getInstance().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find package and its version info.");
		}
		return ret;
	}

	// 获取当前系统版本
	public static String getAppCurVersion() {
		// Returns "no version name" when the package info cannot be read.
		String ret = "no version name";
		try {
			ret = BaseApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(
							BaseApplication.getInstance().getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find package and its version info.");
		}
		return ret;
	}

	public static String getPhoneSys() {
		// Read from config, falling back to the package name rather than to an operating system
		// name.
		return PropertyUtil.getPropertyValue(getAppProperties(), "phoneSys",
				BaseApplication.getInstance().getPackageName());
	}

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// Both a missing TelephonyManager and a null id become "", so callers can compare the
		// result with equalsIgnoreCase without null checks.
		String id = tm == null ? "" : tm.getDeviceId();
		return id == null ? "" : id;
	}

	public static String getIMSI() {
		// The literal "phone" is the value of Context.TELEPHONY_SERVICE, so this is the same
		// service the other telephony helpers use.
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService("phone");
		String id = tm == null ? "" : tm.getSubscriberId();
		return id == null ? "" : id;
	}

	public static String getICCID() {
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm == null ? "" : tm.getSimSerialNumber();
		return id == null ? "" : id;
	}

	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm == null ? "" : tm.getLine1Number();
		return id == null ? "" : id;
	}

	public static String getProvidersName() {
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		String ProvidersName = "";
		if (null == tm) {
			return "";
		}
		// Only the IMSI prefix is inspected, and any prefix not listed below yields an empty name.
		String IMSI = tm.getSubscriberId();

		if (IMSI == null) {
			return "";
		}
		// 根据IMSI前缀判断运营商
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "电信";
		}

		return ProvidersName;
	}

	public static String getDeviceUniqueId() {
		// Falls back from line number to IMSI to device id, taking the first non-empty one; if all
		// three are empty, the result is "".
		String sReturn = getPhoneNumber();
		if (sReturn.equalsIgnoreCase("")) {
			sReturn = getIMSI();
			if (sReturn.equalsIgnoreCase("")) {
				sReturn = getDeviceId();
				if (sReturn.equalsIgnoreCase("")) {
				}
			}
		}
		return sReturn;
	}

	/**
	 * 手机品牌
	 * @return
	 */
	public static String getPhoneBrand(){
		return android.os.Build.BRAND;
	}
	
	/**
	 * 手机型号
	 * @return
	 */
	public static String getPhoneModel(){
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获得移动操作系统版本
	 * 
	 * @return
	 */
	public static String getMobileOsVersion() {
		// Build.VERSION.SDK is the API level as a string, such as "19".
		return android.os.Build.VERSION.SDK;
	}
	
	/**
	 * 获取手机系统版本号例如：4.2.1
	 * @return
	 */
	public static String getPhoneSysVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取手机屏幕宽度和高度
	 * @param context
	 * @return 宽和高用“*”号隔开
	 */
	public static String getScreenWidthHeight(Context context) {
		// The context must be an Activity or the cast throws; a 1080 by 1920 display returns
		// "1080*1920".
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static void hideIME(Activity context, boolean bHide) {
		// With no focused view, getCurrentFocus() is null, and the resulting NullPointerException
		// is caught and printed rather than propagated.
		if (bHide) {
			try {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(context.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		} else {
			try {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(context.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}

	public static void showIMEonDialog(AlertDialog dialog) {
		try {
			// Keeps the soft keyboard visible when the dialog's window has focus; a dialog without
			// a window is logged instead of throwing.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 检测app是否安装
	 * @param packageName
	 * @return
	 */
	public static boolean isPkgInstalled(String packageName) {
		PackageManager pm = BaseApplication.getInstance().getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static void FullScreen(Activity activity) {
		// Window features must be requested before the activity sets its content view, so call
		// this early in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 检查网络是否可用
	 *
	 * @return
	 */
	public static boolean networkStatusOK() {

		boolean netStatus = false;

		try {
			ConnectivityManager connectManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Requires an active network that reports both available and connected; any exception
			// during the query yields false.
			NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();

			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netStatus;
	}

	public static int getNetWorkType() {
		int mNetWorkType = NETWORKTYPE_INVALID;
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// Type names are compared case-insensitively, and a connected type other than WIFI or
			// MOBILE leaves the result at NETWORKTYPE_INVALID.
			String type = networkInfo.getTypeName();

			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				// On mobile, a configured default proxy marks the connection as WAP whatever the
				// radio speed; without a proxy, isFastMobileNetwork chooses between the 3G and 2G
				// codes.
				String proxyHost = Proxy.getDefaultHost();
				if (TextUtils.isEmpty(proxyHost)) {
					if (isFastMobileNetwork())
						mNetWorkType = NETWORKTYPE_3G;
					else
						mNetWorkType = NETWORKTYPE_2G;
				} else {
					mNetWorkType = NETWORKTYPE_WAP;
				}
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}
		return mNetWorkType;
	}

	public static boolean isFastMobileNetwork() {
		// Returns true for the listed UMTS, EVDO, HSPA-family, EHRPD and LTE types, so
		// getNetWorkType still grades an LTE connection as NETWORKTYPE_3G.
		TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		// Any network type not listed counts as slow.
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
		}
		return false;
	}


	public static boolean isSDCardAvailable() {
		boolean sd_available = false;
		// Only the MEDIA_MOUNTED state counts; a read-only mount or any other state reports the
		// card as unavailable.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sd_available = true;
		}
		return sd_available;
	}

	public static String getRootDirPath() {
		String sdcard;
		// Without mounted external storage, the path is built under "/data/data"; with the app
		// name "demo" the result is "/data/data/demo/", and it always ends in a slash.
		if (isSDCardAvailable()) {
			sdcard = Environment.getExternalStorageDirectory().getPath();
		} else {
			sdcard = "/data/data";
		}
		return sdcard + "/" + getAppCurName() + "/";
	}

}
