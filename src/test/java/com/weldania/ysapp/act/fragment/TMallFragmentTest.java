/*
 * Exercises the mall tab, index 0, of MainActivity. PageLoads is installed as a shadow, so each
 * test can read the whole ordered list of URLs and scripts the WebView loaded, not only the last
 * one. The tests cover the unread-notice badge after login, the js-call page commands and the
 * scanner result, link gating until the first page has finished, saving the Vshop-Member cookie
 * value, and the error page. Every test starts the activity with Tabs.start(0) and leaves the
 * controller for tearDown to destroy.
 */
package com.weldania.ysapp.act.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterix.areadao.Setting;
import com.weldania.ysapp.PageLoads;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoads.class)
public class TMallFragmentTest {
	/**
	 * Used to read the prefs and the local notice database that the tab writes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Logged in: the mall page gets unreadNum(0), then the notices are fetched and stored and it gets unreadNum(1). */
	@Test
	public void mallPageFetchesNoticesAndShowsTheUnreadBadge() throws Exception {
		// Sets up the login state before the activity starts, so the tab sees a logged-in user
		// when it is created. Tabs.logIn also stores the token returned by Constants.Net.url plus
		// the uid.
		Tabs.logIn("tmall-1");
		// Exactly one notice is queued for this user, so the unread count after the fetch is 1.
		StandIn.server().addNotice("tmall-1", "tm-101", "到货通知", "您关注的商品已到货", "2024-05-01 10:00:00");
		controller = Tabs.start(0);
		WebView page = Tabs.page(controller.get(), 0);
		// The badge update comes after the notice fetch, so the test polls the recorded loads
		// instead of asserting at once.
		StandIn.waitFor(() -> PageLoads.of(page).contains("javascript:unreadNum(1)"));
		// The fetched notice was stored locally as unread for that user.
		assertEquals(1, SQLfangfa.getUnReadCount(app, "tmall-1"));
		List<String> loads = PageLoads.of(page);
		// Load order is fixed: first the mall start page, then unreadNum(0), before the fetched
		// count replaces it.
		assertEquals(Constants.Net.DOMAIN_TMALL, loads.get(0));
		assertEquals("javascript:unreadNum(0)", loads.get(1));
	}

	/** Page commands: message list, taxi page, location, and the scanner whose URL result opens in ShowWebActivity. */
	@Test
	public void pageCommandsOpenNoticesTaxiLocationAndScanner() {
		// Same location values as the home tab test, so setLocation must again yield 106.71, 26.57
		// and 520100.
		Setting.saveDouble(app, "lon", 106.71);
		Setting.saveDouble(app, "lat", 26.57);
		Setting.saveString(app, "areaCode", "520100");
		controller = Tabs.start(0);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 0);
		WebViewClient client = Tabs.client(page);
		// Each js-call command returns true, so the WebView never tries to load the js-call URL
		// itself.
		assertTrue(client.shouldOverrideUrlLoading(page, "js-call://pushMesageList"));
		assertEquals("NoticeActivity", Tabs.next(main));
		assertTrue(client.shouldOverrideUrlLoading(page, "js-call://toDiDi"));
		assertEquals("ShowWebActivity " + Constants.Net.DOMAIN_NAME + "/page/Found/dropsTaxi.html", Tabs.next(main));
		assertTrue(client.shouldOverrideUrlLoading(page, "js-call://setLocation(longi,lanti,code)"));
		assertEquals("javascript: setLocation(106.71,26.57,520100)", Tabs.loaded(page));

		assertTrue(client.shouldOverrideUrlLoading(page, "js-call://chlickSao"));
		Intent scan = shadowOf(main).getNextStartedActivity();
		// The component's short class name may still carry a package part, so everything up to the
		// last dot is stripped before comparing.
		assertEquals("MipcaActivityCapture", scan.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		String code = "https://www.shop.test/goods.html?id=9";
		// The scanner hands its text back in the "result" extra. A URL result opens
		// ShowWebActivity with that URL.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", code));
		assertEquals("ShowWebActivity " + code, Tabs.next(main));
		// The scanned text is also shown in a toast.
		assertEquals(code, ShadowToast.getTextOfLatestToast());
	}

	/** Links open ShowWebActivity once the page finished; the category 66 link sets its flag. */
	@Test
	public void linksOpenAfterThePageFinished() {
		controller = Tabs.start(0);
		MainActivity main = controller.get();
		WebView page = Tabs.page(main, 0);
		WebViewClient client = Tabs.client(page);
		// Before the first onPageFinished, a link is swallowed and no activity starts.
		assertTrue(client.shouldOverrideUrlLoading(page, Constants.Net.DOMAIN_NAME + "/page/Goods/detail.html?id=1"));
		assertNull(Tabs.next(main));
		client.onPageFinished(page, Constants.Net.DOMAIN_TMALL);
		String link = Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=66";
		assertTrue(client.shouldOverrideUrlLoading(page, link));
		assertEquals("ShowWebActivity " + link, Tabs.next(main));
		// Opening the category 66 link stores "1" under the categoryId pref.
		assertEquals("1", SharePreferenceUtil.getString(app, "categoryId"));
	}

	/** A finished page with the Vshop-Member cookie keeps its value (pref islogin) and asks the login check. */
	@Test
	public void finishedPageWithMemberCookieKeepsTheCredential() {
		// addUser returns the credential that becomes the Vshop-Member cookie value.
		String cred = StandIn.server().addUser("tmall-2");
		// The cookie is set on DOMAIN_NAME, the domain whose cookie the finished page reads.
		CookieManager.getInstance().setCookie(Constants.Net.DOMAIN_NAME, "Vshop-Member=" + cred);
		controller = Tabs.start(0);
		WebView page = Tabs.page(controller.get(), 0);
		Tabs.client(page).onPageFinished(page, Constants.Net.DOMAIN_TMALL);
		// onPageFinished copies the cookie value unchanged into the islogin pref.
		assertEquals(cred, SharePreferenceUtil.getString(app, "islogin"));
		// a value with '=' padding is kept whole
		CookieManager.getInstance().setCookie(Constants.Net.DOMAIN_NAME, "Vshop-Member=" + cred + "==");
		// A second finished page overwrites islogin with the current cookie value.
		Tabs.client(page).onPageFinished(page, Constants.Net.DOMAIN_TMALL);
		assertEquals(cred + "==", SharePreferenceUtil.getString(app, "islogin"));
	}

	/** A failed load shows error.html, which then gets the failing URL through setUrl. */
	@Test
	public void failedLoadShowsTheErrorPage() {
		controller = Tabs.start(0);
		WebView page = Tabs.page(controller.get(), 0);
		WebViewClient client = Tabs.client(page);
		// Arguments are the error code -2, its description and the URL that failed.
		client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.shop.example/x");
		// The failure replaces the page with the bundled error page.
		assertEquals("file:///android_asset/error.html", Tabs.loaded(page));
		client.onPageFinished(page, "file:///android_asset/error.html");
		assertEquals("javascript:setUrl(\"https:\\/\\/www.shop.example\\/x\")", Tabs.loaded(page));
	}
}
