package com.weldania.ysapp.WEB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dalterix.areadao.Setting;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.act.fragment.Tabs;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The page bridge javatojs, as the "me" tab's page calls it. */
@RunWith(RobolectricTestRunner.class)
public class YsAppJavaScriptInterfaceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private YsAppJavaScriptInterface javatojs;

	@Before
	public void setUp() {
		// The last known GPS fix the app reads; getLocate later reports exactly these coordinates.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.57);
		fix.setLongitude(106.71);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Opens the main screen on tab 3, the "me" tab, whose page holds the bridge.
		controller = Tabs.start(3);
		// This is the same object the page calls as javatojs.
		javatojs = (YsAppJavaScriptInterface) shadowOf(Tabs.page(controller.get(), 3)).getJavascriptInterface("javatojs");
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** getLocate: the located position and the chosen area code; GetLngLatName: the chosen city. */
	@Test
	public void locationForThePage() throws Exception {
		Setting.saveString(app, "areaCode", "520100");
		Setting.saveString(app, "areaname", "贵阳市");
		// The app takes its position asynchronously, and lat stays 0 until it arrives.
		StandIn.waitFor(() -> YsApplication.application.getLat() != 0);
		assertEquals("{lat:26.57,lon:106.71,areaCode:520100}", javatojs.getLocate());
		assertEquals("贵阳市", javatojs.GetLngLatName());
	}

	/** Call: the dialer with the number. */
	@Test
	public void callOpensTheDialer() {
		javatojs.Call("085112345678");
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:085112345678", dial.getDataString());
	}

	/** needPushOpen and changetui set the push switch the settings page shows. */
	@Test
	public void pushSwitch() {
		javatojs.changetui(false);
		// The read defaults to true, so false here shows that changetui(false) wrote the setting.
		assertFalse(Setting.getBoolean(app, "mipshuSwich", true));
		javatojs.needPushOpen();
		assertTrue(Setting.getBoolean(app, "mipshuSwich", false));
		// Turned off first, so the next assertion shows changetui(true) switching it back on.
		javatojs.changetui(false);
		javatojs.changetui(true);
		assertTrue(Setting.getBoolean(app, "mipshuSwich", false));
	}

	/** getVersion; checkUpdate tells the user there is nothing newer; cleadWebCache (nothing the page sees). */
	@Test
	public void versionAndUpdateCheck() throws Exception {
		assertEquals("2.1.0", javatojs.getVersion());
		// The server offers the app's own version, so checkUpdate finds nothing newer.
		StandIn.server().setUpgrade(javatojs.getVersion(), "", false, new byte[] { 1 });
		javatojs.checkUpdate();
		StandIn.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SharePreferenceUtil.getBoolean(app, "isupdate"));
		javatojs.cleadWebCache();
	}

	/** getItem/setItem/removeItem keep the page's own keys, apart from the app's settings; null keys do nothing. */
	@Test
	public void pageStore() {
		Setting.saveString(app, "areaname", "遵义市");
		javatojs.setItem("areaname", "page value");
		assertEquals("page value", javatojs.getItem("areaname"));
		// The page's setItem leaves the app's own areaname setting untouched.
		assertEquals("遵义市", javatojs.GetLngLatName());
		javatojs.removeItem("areaname");
		// A removed page key reads back as "", not null; only a null key gives null.
		assertEquals("", javatojs.getItem("areaname"));
		javatojs.setItem(null, "x");
		javatojs.removeItem(null);
		assertNull(javatojs.getItem(null));
	}

	/** resignResult: the logged-in user id is removed from the settings. */
	@Test
	public void resignResultForgetsTheUser() {
		Setting.saveString(app, "login_user_id", "bridge-1");
		javatojs.resignResult();
		assertNull(Setting.getString(app, "login_user_id", null));
	}

	/** getSaoYiSao, called as the page calls it (no argument): the scanner. */
	@Test
	public void scanOpensTheScanner() {
		javatojs.getSaoYiSao();
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals("com.weldania.ysapp.zxing.MipcaActivityCapture", scan.getComponent().getClassName());
	}
}
