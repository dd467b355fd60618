package com.weldania.ysapp.act.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity started on one tab, as the tab tests need it: the tab's fragment, its page WebView and client. */
public final class Tabs {

	private Tabs() {
	}

	/**
	 * The tab is chosen by the "index" extra: 0 mall, 1 home, 2 found, 3 wode. setup() runs the
	 * activity to resumed, and idle() then runs the posted work, so first page loads are already
	 * recorded.
	 */
	public static ActivityController<MainActivity> start(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", index);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Logs user uid in on the server and in the prefs, with the notice token the server issued. */
	public static void logIn(String uid) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandIn.server().addUser(uid);
		try (InputStream in = new URL(Constants.Net.url + uid).openStream()) {
			String token = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
			SharePreferenceUtil.setValue(app, "login_user_token", token);
		}
		SharePreferenceUtil.setValue(app, "login_user_id", uid);
		SharePreferenceUtil.setValue(app, "isloginstate", true);
	}

	/** The fragment FragmentPagerAdapter added for tab index. */
	public static Fragment fragment(MainActivity main, int index) {
		// This is the tag FragmentPagerAdapter gives a page: "android:switcher:" + pager id + ":"
		// + position. It is null if that tab was never created.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
	}

	/** The WebView showing the tab's pages: the MyWebView in the flipper (Wode: its layout WebView). */
	public static WebView page(MainActivity main, int index) {
		View root = fragment(main, index).getView();
		// Tab 3 has its WebView in the layout. The other tabs show theirs as the flipper's first
		// child.
		if (index == 3) {
			return (WebView) root.findViewById(R.id.webview);
		}
		return (WebView) ((ViewGroup) root.findViewById(R.id.ViewFlipper)).getChildAt(0);
	}

	public static WebViewClient client(WebView page) {
		return shadowOf(page).getWebViewClient();
	}

	public static String loaded(WebView page) {
		return shadowOf(page).getLastLoadedUrl();
	}

	/** The next activity the app started: its class (or action) and its url extra (or data), e.g. "ShowWebActivity https://..". */
	public static String next(MainActivity main) {
		// Each call uses up one started intent. It returns null when none are left, so assertNull
		// proves nothing was opened.
		Intent i = shadowOf(main).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		// An explicit intent reports its simple class name, and an implicit one its action, e.g.
		// ACTION_VIEW.
		String what = i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "") : i.getAction();
		// A "url" extra wins over the intent data.
		String arg = i.hasExtra("url") ? i.getStringExtra("url") : i.getDataString();
		return arg == null ? what : what + " " + arg;
	}
}
