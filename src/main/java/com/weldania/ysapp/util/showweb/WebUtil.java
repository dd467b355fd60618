/*
 * Gathers helpers for the web screen: a WebView leak workaround, opening links externally,
 * year-month and date pickers, logout and login broadcasts, and parsing of token and login-state
 * replies. Picker results are pushed into the page with loadUrl("javascript:...") from the dialog
 * callbacks, which run later on the UI thread. Those callbacks hold the WebView until the dialog
 * closes.
 */
package com.weldania.ysapp.util.showweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * ShowWebActivity 用到的工具方法。
 * 日期选择的结果交给页面：js-call://getDataSelect_年-月 → setDataSelect('yyyy-MM')，
 * js-call://SelectBDate_年-月-日 → setBDate('yyyy-MM-dd')（开始日期），
 * js-call://SelectEDate_年-月-日 → setEDate('yyyy-MM-dd')（结束日期）。
 */
public class WebUtil {

	/**
	 * 把 WebView 内部静态 ConfigCallback 持有的 WindowManager 换掉（传 null 即释放），
	 * 避免旧版系统上 WebView 泄漏 Activity；新版系统没有这些字段，什么也不做。
	 */
	public static void setConfigCallback(WindowManager windowManager) {
		try {
			// Each step follows the declared type of the previous field; a field missing on any
			// system throws, and the catch ends the call silently.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			// The field is static, hence get(null).
			Object configCallback = field.get(null);
			if (configCallback == null) {
				return;
			}
			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);
		} catch (Exception e) {
		}
	}

	/**
	 * 用系统浏览器（或能处理该链接的应用）打开
	 */
	public static void goOtherActivity(Context context, String url) {
		// With no app to handle the URL, startActivity throws ActivityNotFoundException to the
		// caller.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 选择年月，month 从 0 开始
	 */
	public static void showExitGameAlert(Activity activity, final WebView webView, int year, int month) {
		final NumberPicker yearPicker = new NumberPicker(activity);
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(2100);
		yearPicker.setValue(year);
		final NumberPicker monthPicker = new NumberPicker(activity);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Picker months are 1-based, so month 0 shows as 1.
		monthPicker.setValue(month + 1);
		LinearLayout layout = new LinearLayout(activity);
		// Zero width with weight 1 splits the row evenly between the two pickers.
		layout.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		new AlertDialog.Builder(activity).setTitle("选择年月").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Month 3 becomes 03 and the year is padded to four digits; the page
						// receives the string in quotes.
						String date = String.format("%04d-%02d", yearPicker.getValue(), monthPicker.getValue());
						webView.loadUrl("javascript:setDataSelect('" + date + "')");
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 选择开始日期，month 从 0 开始
	 */
	public static void ChooseBDate(Activity activity, WebView webView, int year, int month, int day) {
		chooseDate(activity, webView, year, month, day, "setBDate");
	}

	/**
	 * 选择结束日期，month 从 0 开始
	 */
	public static void ChooseEDate(Activity activity, WebView webView, int year, int month, int day) {
		chooseDate(activity, webView, year, month, day, "setEDate");
	}

	private static void chooseDate(Activity activity, final WebView webView, int year, int month, int day,
			final String function) {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				// The dialog reports a 0-based month, so m=0 and d=5 end in -01-05.
				String date = String.format("%04d-%02d-%02d", y, m + 1, d);
				// function names the page callback, setBDate or setEDate, chosen by the public
				// wrapper.
				webView.loadUrl("javascript:" + function + "('" + date + "')");
			}
		}, year, month, day).show();
	}

	/**
	 * 退出登录：清除登录信息并发广播 com.weldania.ysapp.exitlogin（MainActivity、WodeFragment 接收）
	 */
	public static void exitRegister(Context context) {
		// Preferences are cleared first so receivers of the broadcast already read the logged-out
		// state. Each call commits on its own.
		SharePreferenceUtil.setValue(context, "isloginstate", false);
		SharePreferenceUtil.setValue(context, "login_user_id", "");
		SharePreferenceUtil.setValue(context, "login_user_name", "");
		SharePreferenceUtil.setValue(context, "login_user_phone", "");
		SharePreferenceUtil.setValue(context, "login_user_token", "");
		context.sendBroadcast(new Intent("com.weldania.ysapp.exitlogin"));
	}

	/**
	 * 登录成功，通知显示消息小红点
	 */
	public static void regiterIsShowDot(Context context) {
		context.sendBroadcast(new Intent("com.weldania.ysapp.isshowreddot"));
	}

	/**
	 * 消息 token 回复：还没有保存 token 时保存
	 */
	public static void analyticalData(Context context, String data) {
		try {
			String token = new JSONObject(data).getString("token");
			// Only the first token is kept; a blank stored token counts as missing and is
			// replaced. Bad JSON or a missing token key is printed and nothing is saved.
			if (!StringUtil.isNoBlankAndNoNull(SharePreferenceUtil.getString(context, "login_user_token"))) {
				SharePreferenceUtil.setValue(context, "login_user_token", token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录状态回复 {"state":true|false}
	 */
	public static boolean analyse(String response) {
		try {
			// A missing key, wrong type or invalid JSON all give false.
			return new JSONObject(response).getBoolean("state");
		} catch (Exception e) {
			return false;
		}
	}

	public static String buildTransaction(final String type) {
		// A null type yields only the millisecond count; two calls in the same millisecond with
		// the same type return the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
