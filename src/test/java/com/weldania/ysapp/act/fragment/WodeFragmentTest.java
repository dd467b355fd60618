/*
 * Covers the member tab, index 3, whose WebView comes from the fragment layout rather than a
 * ViewFlipper. The tests cover the login page and header when logged out, the header buttons, and
 * the error page. They also call the page's javatojs bridge (loginResult, __GetAppVersion) and
 * check the login state against the Vshop-Member cookie. Last come the Weibo, WeChat and QQ
 * sign-ins, including cancelled ones and ones where the app is missing. start() must be called
 * first in each test: it clears the static WodeFragment.api, opens the tab and fills the shared
 * fields. PageLoads records every WebView load, so callbacks can be found even when they are not
 * the last load.
 */
package com.weldania.ysapp.act.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalterix.areadao.Setting;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldania.ysapp.PageLoads;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoads.class)
public class WodeFragmentTest {
	/**
	 * Page shown in this tab while logged out, and the target of a member-centre load without the
	 * cookie.
	 */
	private static final String LOGIN = Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html";
	/**
	 * js-invoke URL template whose JSON names the login type and the page callback. For example,
	 * String.format(INVOKE, "qq") asks for a QQ sign-in whose result is sent to onOtherLogin.
	 */
	private static final String INVOKE = "js-invoke://{\"data\":{\"loginType\":\"%s\",\"callback\":\"onOtherLogin\"}}";

	/**
	 * All fields below are filled in order by start(), so they are valid only after a test calls
	 * it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View root;
	private WebView page;
	private WebViewClient client;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Order matters: the fragment view, WebView and client are all read from the activity that
	 * Tabs.start has just set up.
	 */
	private void start() {
		WodeFragment.api = null; // the WeChat API an earlier test's screen created
		controller = Tabs.start(3);
		main = controller.get();
		root = Tabs.fragment(main, 3).getView();
		page = Tabs.page(main, 3);
		client = Tabs.client(page);
	}

	/** Logged out: the login page with its header; the member centre without the member cookie turns into it. */
	@Test
	public void loggedOutGetsTheLoginPage() {
		start();
		// No login prefs are set, so the tab's first load is the login page.
		assertEquals(LOGIN, Tabs.loaded(page));
		// Starting the login page sets its title and hides both header icons.
		client.onPageStarted(page, LOGIN, null);
		assertEquals("登录", ((TextView) root.findViewById(R.id.centerTitle)).getText().toString());
		assertEquals(View.GONE, root.findViewById(R.id.leftImage_setting).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.rightImage_notice).getVisibility());
		// Remembers where new loads begin, so the next assertion looks only at loads caused by the
		// following call.
		int before = PageLoads.of(page).size();
		// The member centre is requested with no Vshop-Member cookie, so the client loads the
		// login page instead.
		client.onPageStarted(page, Constants.Net.DOMAIN_WODE, null);
		assertEquals(LOGIN, PageLoads.of(page).get(before));
	}

	/** Member centre header: settings icon, bell; other links open ShowWebActivity. */
	@Test
	public void headerButtonsAndLinksOpenTheirScreens() {
		start();
		// Finishing the member centre switches the header title and makes the icons usable.
		client.onPageFinished(page, Constants.Net.DOMAIN_WODE);
		assertEquals("个人中心", ((TextView) root.findViewById(R.id.centerTitle)).getText().toString());
		root.findViewById(R.id.leftImage_setting).performClick();
		assertEquals("ShowWebActivity " + Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/UserInfo/MemberSettings.html",
				Tabs.next(main));
		root.findViewById(R.id.rightImage_notice).performClick();
		assertEquals("NoticeActivity", Tabs.next(main));
		String order = Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Order/order.html?status=0";
		// Other member links return true and open in ShowWebActivity, not in place.
		assertTrue(client.shouldOverrideUrlLoading(page, order));
		assertEquals("ShowWebActivity " + order, Tabs.next(main));
	}

	/** A failed load shows error.html without the header, and it gets the failing URL. */
	@Test
	public void failedLoadShowsTheErrorPage() {
		start();
		client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.shop.example/x");
		assertEquals("file:///android_asset/error.html", Tabs.loaded(page));
		client.onPageFinished(page, "file:///android_asset/error.html");
		// Unlike the mall tab, this tab passes the URL unescaped inside single quotes.
		assertEquals("javascript:setUrl('https://www.shop.example/x')", Tabs.loaded(page));
		// The header row is hidden while the error page shows.
		assertEquals(View.GONE, root.findViewById(R.id.centerheadLayout).getVisibility());
	}

	/** javatojs.loginResult: login kept, token and notices fetched (badge), broadcasts sent, cookies saved. */
	@Test
	public void loginResultKeepsTheLoginAndFetchesNotices() throws Exception {
		// The returned credential is used as the member cookie value, and one notice is queued so
		// the badge should read 1.
		String cred = StandIn.server().addUser("wode-1");
		StandIn.server().addNotice("wode-1", "wd-101", "订单已发货", "您的订单已发货", "2024-05-02 09:30:00");
		start();
		// The cookie is set after start but before loginResult, because loginResult saves the
		// current cookie.
		CookieManager.getInstance().setCookie(Constants.Net.DOMAIN_NAME, "Vshop-Member=" + cred);
		// Arguments mirror what the page script passes: uid, display name and phone.
		call("loginResult", "wode-1", "张三", "13800000000");
		// Notices arrive asynchronously. Polling the unread count also proves the token fetch
		// worked.
		StandIn.waitFor(() -> SQLfangfa.getUnReadCount(app, "wode-1") == 1);
		assertEquals("13800000000", SharePreferenceUtil.getString(app, "login_user_phone"));
		assertTrue(SharePreferenceUtil.getBoolean(app, "isloginstate"));
		assertFalse(SharePreferenceUtil.getString(app, "login_user_token").isEmpty());
		assertEquals("wode-1", Setting.getString(app, "login_user_id", null));
		// The cookie is saved as the whole Vshop-Member=value string, with DOMAIN_NAME as its URL.
		assertEquals("Vshop-Member=" + cred, SharePreferenceUtil.getString(app, "cookies_item"));
		assertEquals(Constants.Net.DOMAIN_NAME, SharePreferenceUtil.getString(app, "cookies_url"));
		// The bell's red badge shows the unread count once the fetch completes.
		StandIn.waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.notice_red_tv)).getText().toString()));
		String sent = "";
		// Joins every broadcast action so both expected actions can be checked in one assertion.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent += i.getAction() + " ";
		}
		assertTrue(sent.contains("isshowreddot") && sent.contains("jingpinonload"));
		// After login the tab reloads the member centre.
		assertEquals(Constants.Net.DOMAIN_WODE, Tabs.loaded(page));
	}

	/** javatojs.__GetAppVersion is answered with the app's version. */
	@Test
	public void appVersionIsAnswered() throws Exception {
		start();
		// __GetAppVersion takes no arguments, so call matches the zero-parameter method.
		call("__GetAppVersion");
		StandIn.waitFor(() -> PageLoads.find(page, "javascript:$app") != null);
		// The reply names the platform and the same 2.1.0 version that appears in the user agent.
		assertEquals("javascript:$app.__GetAppVersionCallBack(\"android\",\"2.1.0\")", PageLoads.find(page, "javascript:$app"));
	}

	/** isloginstate follows the login check of the Vshop-Member cookie; without the cookie it is false. */
	@Test
	public void loginStateFollowsTheMemberCookie() throws Exception {
		String cred = StandIn.server().addUser("wode-2");
		start();
		CookieManager.getInstance().setCookie(Constants.Net.DOMAIN_NAME, "Vshop-Member=" + cred);
		// A finished member page stores the cookie value at once and then starts the login check.
		client.onPageFinished(page, Constants.Net.DOMAIN_WODE);
		assertEquals(cred, SharePreferenceUtil.getString(app, "islogin"));
		// The login check completes later, so the flag is polled.
		StandIn.waitFor(() -> SharePreferenceUtil.getBoolean(app, "isloginstate"));
		// After logout on the server, the same cookie fails the check and the flag drops to false.
		StandIn.server().logout("wode-2");
		client.onPageFinished(page, Constants.Net.DOMAIN_WODE);
		StandIn.waitFor(() -> !SharePreferenceUtil.getBoolean(app, "isloginstate"));
		// a value with '=' padding is kept whole
		CookieManager.getInstance().setCookie(Constants.Net.DOMAIN_NAME, "Vshop-Member=" + cred + "==");
		client.onPageFinished(page, Constants.Net.DOMAIN_WODE);
		assertEquals(cred + "==", SharePreferenceUtil.getString(app, "islogin"));
		// The flag is forced true first, so the next assertion proves that the missing cookie
		// clears it.
		SharePreferenceUtil.setValue(app, "isloginstate", true);
		CookieManager.getInstance().removeAllCookie();
		client.onPageFinished(page, Constants.Net.DOMAIN_WODE);
		// Without the cookie the flag is cleared without waiting, unlike the server check above.
		assertFalse(SharePreferenceUtil.getBoolean(app, "isloginstate"));
	}

	/** Weibo login: SSO answer, users/show, the user JSON to the page's callback. */
	@Test
	public void weiboLoginGivesThePageTheUser() throws Exception {
		// Registers a Weibo user with uid 5501 and returns its access token.
		String token = StandIn.server().addWeiboUser(5501L, "微博用户");
		// Marks the Weibo app as installed, so the sign-in goes through its SSO activity.
		install("com.sina.weibo");
		start();
		assertTrue(client.shouldOverrideUrlLoading(page, String.format(INVOKE, "weibo")));
		// The page is told to show loading before the SSO screen opens.
		assertEquals("javascript:showLoading()", Tabs.loaded(page));
		Intent sso = shadowOf(main).getNextStartedActivity();
		// The SSO answer carries the uid, the token and the expiry, as the Weibo app returns them.
		shadowOf(main).receiveResult(sso, Activity.RESULT_OK,
				new Intent().putExtra("uid", "5501").putExtra("access_token", token).putExtra("expires_in", "3600"));
		String js = callback();
		// The callback gets the login type and then the user JSON from users/show.
		assertTrue(js.startsWith("javascript:onOtherLogin(\"weibo\",{"));
		assertTrue(js.contains("\"screen_name\":\"微博用户\""));
	}

	/** WeChat login: the auth answer through WXEntryActivity, token and userinfo, the user JSON to the callback. */
	@Test
	public void weChatLoginGivesThePageTheUser() throws Exception {
		String openid = StandIn.server().addWeChatUser("微信用户");
		install("com.tencent.mm");
		start();
		assertTrue(client.shouldOverrideUrlLoading(page, String.format(INVOKE, "wx")));
		Intent req = shadowOf(main).getNextStartedActivity();
		// The WeChat request is sent as an intent with the SDK's request action.
		assertEquals(WXAPIFactory.ACTION_REQ, req.getAction());
		SendAuth.Resp resp = new SendAuth.Resp();
		// The response must echo the request's state, or the answer is not matched to this login.
		resp.state = req.getStringExtra("wx_state");
		resp.code = StandIn.server().issueWeChatCode(openid);
		// Building WXEntryActivity with the written response is how the auth code reaches the app,
		// as the WeChat app would deliver it.
		Robolectric.buildActivity(WXEntryActivity.class,
				WXAPIFactory.writeResp(new Intent(app, WXEntryActivity.class), resp)).setup();
		String js = callback();
		assertTrue(js.startsWith("javascript:onOtherLogin(\"wx\",{"));
		assertTrue(js.contains("\"nickname\":\"微信用户\""));
	}

	/** QQ login: the sign-in result, user info, the user JSON with openID to the callback. */
	@Test
	public void qqLoginGivesThePageTheUser() throws Exception {
		String token = StandIn.server().addQQUser("qq-openid-1", "QQ用户");
		install("com.tencent.mobileqq");
		start();
		assertTrue(client.shouldOverrideUrlLoading(page, String.format(INVOKE, "qq")));
		Intent login = shadowOf(main).getNextStartedActivity();
		// The sign-in result supplies the token, the expiry and the openid that is later added to
		// the user JSON.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", token)
				.putExtra("expires_in", "7776000").putExtra("openid", "qq-openid-1"));
		String js = callback();
		assertTrue(js.startsWith("javascript:onOtherLogin(\"qq\",{"));
		assertTrue(js.contains("\"nickname\":\"QQ用户\""));
		// The QQ user JSON is extended with the openID field.
		assertTrue(js.contains("\"openID\":\"qq-openid-1\""));
	}

	/** A login the user cancels in Weibo, QQ or WeChat: the page stops loading and the user is told. */
	@Test
	public void cancelledLoginStopsTheLoading() {
		// All three apps count as installed, so each sign-in starts an activity that can be
		// cancelled.
		install("com.sina.weibo");
		install("com.tencent.mobileqq");
		install("com.tencent.mm");
		start();
		List<String> loads = PageLoads.of(page);
		client.shouldOverrideUrlLoading(page, String.format(INVOKE, "weibo"));
		// Taken after the invoke and its showLoading, so loads.get(before) is the first load
		// caused by the cancel.
		int before = loads.size();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("微博登录已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:hideLoading()", loads.get(before));
		client.shouldOverrideUrlLoading(page, String.format(INVOKE, "qq"));
		before = loads.size();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("QQ登录已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:hideLoading()", loads.get(before));
		client.shouldOverrideUrlLoading(page, String.format(INVOKE, "wx"));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.state = shadowOf(main).getNextStartedActivity().getStringExtra("wx_state");
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		before = loads.size();
		Robolectric.buildActivity(WXEntryActivity.class,
				WXAPIFactory.writeResp(new Intent(app, WXEntryActivity.class), resp)).setup();
		// Runs the main-looper work left by WXEntryActivity, so the toast and hideLoading exist
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信登录已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:hideLoading()", loads.get(before));
	}

	/** Neither QQ nor Weibo installed: each sign-in stops the loading it showed, and a later login still reloads the tab. */
	@Test
	public void signInWithoutTheAppEndsTheLoading() throws Exception {
		StandIn.server().addUser("wode-3");
		start();
		List<String> loads = PageLoads.of(page);
		// Neither app is installed here, so each sign-in must undo its own showLoading.
		for (String type : new String[] { "qq", "weibo" }) {
			assertTrue(client.shouldOverrideUrlLoading(page, String.format(INVOKE, type)));
			shadowOf(Looper.getMainLooper()).idle();
			// Looks for this round's showLoading: the load right after it must be hideLoading, and
			// the type names the failing round.
			int shown = loads.lastIndexOf("javascript:showLoading()");
			assertEquals(type, "javascript:hideLoading()", loads.get(shown + 1));
		}
		// wode-3 was registered up front, so this login succeeds and the tab reloads the member
		// centre.
		call("loginResult", "wode-3", "李四", "13900000000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.Net.DOMAIN_WODE, Tabs.loaded(page));
	}

	/** The script that hands the page's login callback its user, once it came. */
	private String callback() throws Exception {
		// The login callback arrives only after the token and user-info requests, so it is polled.
		StandIn.waitFor(() -> PageLoads.find(page, "javascript:onOtherLogin(") != null);
		return PageLoads.find(page, "javascript:onOtherLogin(");
	}

	/**
	 * Only the package name is set, which is enough for the package manager to report the app as
	 * installed.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Calls a method of the javatojs object on the page, as the page's script does. */
	private void call(String name, Object... args) throws Exception {
		// The bridge is the object the fragment registered on the WebView under the name javatojs.
		Object bridge = shadowOf(page).getJavascriptInterface("javatojs");
		for (Method m : bridge.getClass().getMethods()) {
			// The first public method with this name and argument count is used. Overloads with
			// equal counts are not told apart.
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				// The bridge class itself may not be public, so reflective invocation needs access
				// switched on.
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		}
		// Fails the test when the bridge has no such method for that many arguments.
		throw new NoSuchMethodException(name);
	}
}
