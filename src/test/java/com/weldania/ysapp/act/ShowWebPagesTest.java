/*
 * Drives ShowWebActivity under Robolectric the way its pages, the main screen and the share, pay
 * and login apps would. Helpers build the screen from an intent whose "url" extra holds the start
 * address, then feed it WebView events directly: link() calls the client's
 * shouldOverrideUrlLoading, page() runs the start and finish callbacks, and js() calls a method on
 * the "javatojs" bridge. Each test then checks what the screen did: the URLs it loaded (read from
 * PageLoads.all, which setUp empties first), the activities it started, its toasts and broadcasts,
 * stored preferences and whether it is finishing. Work the screen posts to the main looper only
 * shows up after idle(), so helpers that trigger such work call it before returning.
 */
package com.weldania.ysapp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterix.areadao.Setting;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;
import com.weldania.ysapp.PageLoads;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.act.fragment.Tabs;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.weibo.WeiBoUtil;
import com.weldania.ysapp.wxapi.WXEntryActivity;
import com.weldania.ysapp.wxapi.WXPayEntryActivity;
import com.weldania.ysapp.zxing.MipcaActivityCapture;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ShowWebActivity's page, pay, share, login, bridge and order-code jobs, driven as the app and its pages drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoads.class)
public class ShowWebPagesTest {
	/**
	 * Every in-app page address in these tests is built on this prefix, and the expected URLs,
	 * share links and result pages are built from it too.
	 */
	private static final String D = Constants.Net.DOMAIN_NAME;

	/**
	 * Robolectric's application for the current test, used as the Context for intents, the
	 * package-manager shadow, the content resolver and the Setting store.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test, so no state recorded by one test is seen by the next.
	 */
	@Before
	public void setUp() {
		// Empties the load record so last(), lastLoads() and the contains() checks see only this
		// test's loads.
		PageLoads.all.clear();
		// Reports external storage as mounted, to match the sdcard path that open() puts into
		// filepath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * setup() runs the whole create, start and resume cycle, so the first page load has already
	 * happened when this returns. Tests get the controller back when they need to pause, resume,
	 * rotate, destroy or send a new intent.
	 */
	private ActivityController<ShowWebActivity> start(String url) {
		return Robolectric.buildActivity(ShowWebActivity.class, new Intent(app, ShowWebActivity.class).putExtra("url", url))
				.setup();
	}

	/**
	 * Same start as start(), but hands back the activity itself with filepath pointed at external
	 * storage.
	 */
	private ShowWebActivity open(String url) {
		ShowWebActivity a = start(url).get();
		a.filepath = Environment.getExternalStorageDirectory().getPath(); // the phone's sdcard
		return a;
	}

	/**
	 * The WebView from the activity's layout; every WebView event the tests send goes through this
	 * one view.
	 */
	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/**
	 * The client the activity installed on its WebView, read back from the shadow so the tests can
	 * call its callbacks without any network load.
	 */
	private static WebViewClient client(Activity a) {
		return shadowOf(web(a)).getWebViewClient();
	}

	/** The page follows a link or calls a command. */
	private static boolean link(Activity a, String url) {
		// The result follows the screen's rule: true when it handled the URL itself (a new screen,
		// a command, the dialer), false when the WebView should load it in place, as linkRules
		// checks.
		return client(a).shouldOverrideUrlLoading(web(a), url);
	}

	/** The WebView loads a page. */
	private static void page(Activity a, String url) {
		// The address goes into the PageLoads shadow first, so getUrl() already returns the new
		// page while the callbacks below run.
		WebView w = web(a);
		((PageLoads) Shadow.extract(w)).url = url;
		// Started then finished, the order a real load reports them in. The null stands for the
		// favicon bitmap.
		client(a).onPageStarted(w, url, null);
		client(a).onPageFinished(w, url);
	}

	/** The page calls javatojs.name(args). */
	private static void js(Activity a, String name, String... args) throws Exception {
		// The same object the page reaches as window.javatojs.
		Object bridge = shadowOf(web(a)).getJavascriptInterface("javatojs");
		// One String.class per argument, so getMethod picks the overload with that many String
		// parameters: js(a, "getImage", url, title) finds getImage(String, String), while js(a,
		// "resignResult") finds a method with no arguments.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(name, types);
		// Lets invoke succeed even when the bridge class itself is not public.
		m.setAccessible(true);
		// The cast makes invoke spread the strings as separate arguments instead of passing the
		// array as one argument.
		m.invoke(bridge, (Object[]) args);
		// Runs whatever the bridge method posted to the main looper, so the caller can assert on
		// its effects at once.
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper up to now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String last() {
		// The newest URL the screen loaded. It throws if nothing was loaded since setUp.
		return PageLoads.all.get(PageLoads.all.size() - 1);
	}

	private static List<String> lastLoads(int n) {
		// The final n loads, oldest first. The returned list is a view of PageLoads.all, and an n
		// larger than the record throws.
		return PageLoads.all.subList(PageLoads.all.size() - n, PageLoads.all.size());
	}

	private static View popup(int id) {
		// The share panel opened last. If no popup was shown, getContentView below fails on null.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns null when the id is not in that popup's content.
		return p.getContentView().findViewById(id);
	}

	private void install(String... packages) {
		// Each name gets its own PackageInfo with the same versionCode, so every app installed
		// here passes any version check at or below that code.
		for (String p : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = p;
			info.versionCode = 570425345; // the first WeChat that pays
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	/** WeChat answers the app (wxapi/WXEntryActivity). */
	private void weChatAnswers(BaseResp resp) {
		// The WeChat entry screen is built from an intent that writeResp fills from resp, and
		// setup() makes it handle that answer the way a callback from WeChat would arrive.
		Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.writeResp(new Intent(app, WXEntryActivity.class), resp))
				.setup();
		// Lets the paying or sharing screen finish what the answer triggered, such as a javascript
		// call to its page.
		idle();
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A plain 120 by 80 RGB image encoded as PNG. Tests add these bytes to the server under a
		// file name, then hand the page that image's URL.
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	// ---- a page

	@Test
	public void pageLoadsWithItsOrderExtrasTitleAndErrorPages() {
		Setting.getString(app, "lat", null);
		// With these saved, the start URL below gains the coordinates. The address already has
		// "?orderId=8", so they are joined with "&": "...?orderId=8&lat=27.8&lon=106.4".
		Setting.saveDouble(app, "lat", 27.8);
		Setting.saveDouble(app, "lon", 106.4);
		ShowWebActivity a = open(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=8");
		assertEquals(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=8&lat=27.8&lon=106.4", last());
		// The bridge is present from the start, before any page has finished.
		assertNotNull(shadowOf(web(a)).getJavascriptInterface("javatojs"));
		// The page's own title replaces the text of the title bar.
		shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "订单详情");
		assertEquals("订单详情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		String failing = D + "/page/PersonalCenter/Order/order.html?status=0";
		// Error -2 on a shop page makes the screen show the bundled error page in its place.
		client(a).onReceivedError(web(a), -2, "net::ERR_NAME_NOT_RESOLVED", failing);
		assertEquals("file:///android_asset/error.html", last());
		// Once the error page has finished, the screen hands it the failed address, quoted as a
		// JSON string, so the page can retry it.
		page(a, "file:///android_asset/error.html");
		assertEquals("javascript:setUrl(" + JSONObject.quote(failing) + ")", last());
		// An unknown-scheme error (-10) leads to the 404 asset page instead of the error page.
		client(a).onReceivedError(web(a), -10, "net::ERR_UNKNOWN_URL_SCHEME", "weixin://dl/business");
		assertEquals("file:///android_asset/404.html", last());
	}

	/**
	 * Three ways out of a page: the title bar's back button, two back commands from the page, and
	 * the hardware back key, whose result depends on the page.
	 */
	@Test
	public void backButtonBackCommandsAndBackKeyCloseTheScreen() {
		// Child 0 of the title bar is the back button. Clicking it finishes the screen.
		ShowWebActivity a = open(D + "/page/PersonalCenter/Address/MyAddress.html");
		((ViewGroup) a.findViewById(R.id.dingbu_relative)).getChildAt(0).performClick();
		assertTrue(a.isFinishing());
		// Both spellings of the back command close the screen, and each one is tested on a fresh
		// screen.
		for (String back : new String[] { "js-call://goBack", "js-call://returnPreviousPage" }) {
			ShowWebActivity b = open(D + "/page/PersonalCenter/Address/MyAddress.html");
			assertTrue(link(b, back));
			assertTrue(back, b.isFinishing());
		}
		// On the mall search page the back key does not close the screen. The page's own handler
		// is called instead.
		ShowWebActivity s = open(D + "/page/Mall/mallhome-search.html");
		pressBack(s);
		assertEquals("javascript:onPhoneBackButtonClick()", last());
		assertFalse(s.isFinishing());
		// On any other page shown here the back key closes the screen.
		ShowWebActivity c = open(D + "/page/Article/list.html");
		pressBack(c);
		assertTrue(c.isFinishing());
	}

	private static void pressBack(Activity a) {
		// Down then up, as a real key press, so a handler that acts on either phase sees it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * A link to a different page is not loaded in place. It opens a new web screen for result.
	 */
	@Test
	public void linkOpensTheNextPageInANewScreen() {
		ShowWebActivity a = open(D + "/page/Category/productList.html?cat=1");
		String next = D + "/page/Category/productDetails.html?productId=391";
		assertTrue(link(a, next));
		// Request code 100 is what the screen uses for these page-to-page launches.
		ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ShowWebActivity.class.getName(), i.intent.getComponent().getClassName());
		assertEquals(100, i.requestCode);
		// Building the new screen from the very intent that was started shows that the link
		// travels in its "url" extra.
		ShowWebActivity b = Robolectric.buildActivity(ShowWebActivity.class, i.intent).setup().get();
		assertEquals(next, web(b).getUrl());
	}

	/**
	 * Tab addresses close every open web screen and move the main screen's pager to the matching
	 * tab.
	 */
	@Test
	public void tabPagesCloseTheWebScreensAndSwitchTheMainTab() {
		StandIn.server();
		// The main screen, started on tab 0, whose pager the assertions read.
		MainActivity main = Tabs.start(0).get();
		ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
		ShowWebActivity list = open(D + "/page/Article/list.html");
		ShowWebActivity article = open(D + "/page/Article/articleDetails.html?id=5");
		// The found-tab address from an article closes both web screens, the list as well as the
		// article, and moves the pager to 2.
		assertTrue(link(article, Constants.Net.DOMAIN_FOUND));
		idle();
		assertTrue(list.isFinishing() && article.isFinishing());
		assertEquals(2, tabs.getCurrentItem());
		ShowWebActivity a = open(D + "/page/Article/list.html");
		// The tab-bar command names its tab by number: "item3" selects index 3.
		assertTrue(link(a, "js-tabbaritem://item3"));
		idle();
		assertTrue(a.isFinishing());
		assertEquals(3, tabs.getCurrentItem());
		// The same happens when a tab address is the screen's start address rather than a link:
		// index 0 for this one.
		ShowWebActivity tmall = open(Constants.Net.DOMAIN_TMALL); // a link of another screen that is a tab
		idle();
		assertTrue(tmall.isFinishing());
		assertEquals(0, tabs.getCurrentItem());
	}

	/**
	 * The hasTitle=0 parameter hides the title bar once the page finishes. Without it the bar
	 * stays visible.
	 */
	@Test
	public void hasTitleZeroHidesTheTitleBar() {
		ActivityController<ShowWebActivity> c = start(D + "/page/Found/marketList.html?hasTitle=0");
		page(c.get(), D + "/page/Found/marketList.html?hasTitle=0");
		assertEquals(View.GONE, c.get().findViewById(R.id.dingbu_relative).getVisibility());
		// The first screen is torn down before the second one opens, so only one screen is live
		// for the second check.
		c.pause().stop().destroy();
		ShowWebActivity b = open(D + "/page/Found/marketList.html");
		page(b, D + "/page/Found/marketList.html");
		assertEquals(View.VISIBLE, b.findViewById(R.id.dingbu_relative).getVisibility());
	}

	/**
	 * The two fullscreen commands set the orientation and the title bar and tell the page. The
	 * window flag is checked only after the rotation has been delivered.
	 */
	@Test
	public void fullscreenVideoTurnsTheScreenAndBack() {
		ActivityController<ShowWebActivity> c = start(D + "/page/Found/videoDetails.html?id=2");
		ShowWebActivity a = c.get();
		View title = a.findViewById(R.id.dingbu_relative);
		// The command form here is "js-call:" without slashes.
		assertTrue(link(a, "js-call:Fullscreen"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(View.GONE, title.getVisibility());
		assertEquals("javascript:void(__Fullscreen())", last());
		// Robolectric rotates only when told to: the qualifiers change and configurationChange()
		// delivers the new configuration to the screen.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(link(a, "js-call:ExitFullscreen"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("javascript:void(__ExitFullscreen())", last());
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		// Back in portrait, the fullscreen flag is cleared from the window.
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * How the start address is rewritten before loading, and which start addresses belong to the
	 * main screen instead.
	 */
	@Test
	public void startAddressRules() {
		// Each row holds a start URL and the URL expected to load. FinishOrder gains "&appType=1".
		// OrderPay gains it with status=2 but loads unchanged with status=1. A null means the
		// coordinates get appended, whatever the stored values are.
		String[][] cases = {
				{ D + "/wapshop/FinishOrder.aspx?orderId=3", D + "/wapshop/FinishOrder.aspx?orderId=3&appType=1" },
				{ D + "/newpay/OrderPay.aspx?orderId=3&status=2", D + "/newpay/OrderPay.aspx?orderId=3&status=2&appType=1" },
				{ D + "/newpay/OrderPay.aspx?orderId=3&status=1", D + "/newpay/OrderPay.aspx?orderId=3&status=1" },
				{ D + "/page/BuyInquiry/buyInquiryIndex.html?productId=9", null } };
		for (String[] c : cases) {
			String loaded = web(open(c[0])).getUrl();
			if (c[1] != null) {
				assertEquals(c[1], loaded);
			} else {
				// Only the shape is checked here, because the coordinate values come from whatever
				// Setting holds at that point.
				assertTrue(loaded, loaded.startsWith(c[0] + "&lat=") && loaded.contains("&lon="));
			}
		}
		// start addresses that are the main screen's: the screen closes at once, the main screen takes over
		ShowWebActivity home = open(D + "/page/Mall/mallhome.html");
		// The mall home start address closes the screen at once, and the last broadcast tells the
		// main screen what to show.
		assertTrue(home.isFinishing());
		assertEquals("jixuguangguang", last(shadowOf(app).getBroadcastIntents()).getAction());
		ShowWebActivity brand = open(D + "/page/Brand/BrandHome.html?id=2");
		assertTrue(brand.isFinishing());
		assertEquals("com.weldania.ysapp.jingpinonload", last(shadowOf(app).getBroadcastIntents()).getAction());
		// For the profile address the broadcast carries the tab index 3 in its "data" extra.
		ShowWebActivity wode = open(Constants.Net.DOMAIN_WODE);
		assertTrue(wode.isFinishing());
		assertEquals(3, last(shadowOf(app).getBroadcastIntents()).getIntExtra("data", -1));
	}

	private static Intent last(List<Intent> l) {
		// The newest broadcast sent by the app.
		return l.get(l.size() - 1);
	}

	/**
	 * Which links load in place, which are taken over, and what they open.
	 */
	@Test
	public void linkRules() {
		ShowWebActivity a = open(D + "/page/Category/productList.html?cat=1");
		// same page with other parameters, payment pages: in place
		assertFalse(link(a, D + "/page/Category/productList.html?cat=2"));
		// The Alipay gateway and the shop's pay-return page also stay in place.
		assertFalse(link(a, "https://mapi.alipay.com/gateway.do?_input_charset=utf-8"));
		assertFalse(link(a, D + "/newpay/PayReturn.aspx?orderId=3&status=0"));
		// other commands: swallowed, nothing opens
		for (String cmd : new String[] { "js-call://showCoupcon", "js-call://orderCheck", "js-call://somethingNew",
				"js-share://{}" }) {
			assertTrue(cmd, link(a, cmd));
		}
		// None of the four commands started an activity, an unknown command included.
		assertNull(shadowOf(a).getNextStartedActivity());
		// phone numbers: the dialer
		assertTrue(link(a, "tel:4008-888-888"));
		assertEquals("tel:4008-888-888", shadowOf(a).getNextStartedActivity().getDataString());
		// any link from an error page: in place (the retry)
		client(a).onReceivedError(web(a), -2, "", D + "/page/Category/productList.html?cat=3");
		// Once the error page is showing, a link from it (its retry) loads in place and opens no
		// new screen.
		page(a, "file:///android_asset/error.html");
		assertFalse(link(a, D + "/page/Category/productList.html?cat=3"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---- pay

	@Test
	public void unionPayAndWeChatPayOpenTheResultPageOnTheBackUrl() {
		// The installed WeChat lets the second half of the test reach the pay request.
		install(WXAPIFactory.WX_PACKAGE);
		String back = D + "/page/PersonalCenter/Order/paySuccess.html";
		ShowWebActivity a = open(D + "/newpay/OrderPay.aspx?orderId=O71&status=1");
		assertTrue(link(a, "js-call://tn/{\"tn\":\"TN71\",\"orderId\":\"O71\",\"url\":\"" + back + "\"}"));
		// Sets the answer the UnionPay screen will return: success, with a signed result for TN71.
		UPPayAssistEx.setTestAnswer("success", "{\"sign\":\"c2lnbg==\",\"data\":\"pay_result=success&tn=TN71\"}");
		unionPayAnswers(a);
		// The return address has no query, so the result parameters start with "?": quick=1,
		// status=1 and the order id.
		assertEquals(back + "?quick=1&status=1&orderid=O71", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		ShowWebActivity w = open(D + "/newpay/OrderPay.aspx?orderId=O72&status=1");
		assertTrue(link(w, "js-call://WXPay/{\"partnerid\":\"1900000109\",\"prepayid\":\"wx72\",\"noncestr\":\"5K8264\","
				+ "\"timestamp\":1466000000,\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\",\"orderid\":\"O72\",\"url\":\""
				+ back + "\"}"));
		// The WeChat pay request carries the prepay id taken from the page's JSON.
		Intent req = shadowOf(w).getNextStartedActivity();
		assertEquals("pay", req.getStringExtra("wx_req_type"));
		assertEquals("wx72", req.getStringExtra("wx_prepayId"));
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		// WeChat's pay answer arrives at its own entry screen, not at the paying screen.
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXAPIFactory.writeResp(new Intent(app, WXPayEntryActivity.class), paid)).setup().get();
		// The result page is started from the entry screen, with "?WeiXinSing=1&orderid=O72" added
		// to the return address.
		assertEquals(back + "?WeiXinSing=1&orderid=O72", shadowOf(entry).getNextStartedActivity().getStringExtra("url"));
		// The paying screen has finished by now.
		assertTrue(w.isFinishing());
	}

	/** UnionPay's screen runs and its answer comes back to the paying screen. */
	private static void unionPayAnswers(ShowWebActivity a) {
		// The pay screen is started for result, and this takes that launch from the shadow.
		ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UPPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		// Only create() runs, which is enough for the pay screen to set its result code and
		// intent.
		Activity up = Robolectric.buildActivity(UPPayActivity.class, pay.intent).create().get();
		// The same launch also sits in the plain started-activity queue. Taking it out here means
		// the caller's next getNextStartedActivity sees only what the screen starts after the
		// result.
		shadowOf(a).getNextStartedActivity();
		// Hands the pay screen's result back to the paying screen as onActivityResult would.
		shadowOf(a).receiveResult(pay.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
	}

	/**
	 * A payment that ends unpaid, cancelled or in error shows a toast and opens no result page.
	 */
	@Test
	public void unpaidOrFailedPaymentsOpenNoResultPage() {
		ShowWebActivity a = open(D + "/newpay/OrderPay.aspx?orderId=O73&status=1");
		link(a, "js-call://tn/{\"tn\":\"TN73\",\"orderId\":\"O73\",\"url\":\"" + D + "/page/x.html\"}");
		unionPayAnswers(a); // nobody paid
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// No result page was started.
		assertNull(shadowOf(a).getNextStartedActivity());
		String order = "js-call://WXPay/{\"partnerid\":\"1\",\"prepayid\":\"wx74\",\"noncestr\":\"n\",\"timestamp\":1,"
				+ "\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"orderid\":\"O74\",\"url\":\"" + D + "/page/x.html\"}";
		// WeChat is not installed yet, so this attempt only shows a toast.
		ShowWebActivity w = open(D + "/newpay/OrderPay.aspx?orderId=O74&status=1");
		assertTrue(link(w, order)); // no WeChat
		assertEquals("微信支付出错，请安装新版微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(w).getNextStartedActivity());
		install(WXAPIFactory.WX_PACKAGE);
		// The same order with "retcode":-1 and a message inserted before partnerid: with the error
		// code, no pay request is started, only a different toast.
		assertTrue(link(w, order.replace("\"partnerid\"", "\"retcode\":-1,\"retmsg\":\"签名错误\",\"partnerid\"")));
		assertEquals("微信支付出错，请从新下单支付", ShadowToast.getTextOfLatestToast());
		// Without the error fields, the request goes out.
		link(w, order);
		assertEquals("wx74", shadowOf(w).getNextStartedActivity().getStringExtra("wx_prepayId"));
		PayResp cancelled = new PayResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXAPIFactory.writeResp(new Intent(app, WXPayEntryActivity.class), cancelled)).setup().get();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(entry).getNextStartedActivity());
		// After a cancel, the paying screen stays open.
		assertFalse(w.isFinishing());
	}

	// ---- share

	@Test
	public void articleSharedToWeChatMomentsTellsThePage() throws Exception {
		// Sharing to WeChat Moments from an article's share button.
		install(WXAPIFactory.WX_PACKAGE);
		StandIn.server().addImage("article5.png", png());
		ActivityController<ShowWebActivity> c = start(D + "/page/Article/articleDetails.html?id=5");
		ShowWebActivity a = c.get();
		// The share button, then the WeChat button in the popup it opens.
		a.findViewById(R.id.tv_share).performClick();
		popup(R.id.wechat_btn).performClick();
		// Before sharing, the screen asks the page for its image.
		assertEquals("javascript:getImgPath()", last());
		// The page answers through the bridge with the image URL and a title.
		js(a, "getImage", "https://www.shop.example/images/article5.png", "国酒文化");
		Intent req = shadowOf(a).getNextStartedActivity();
		// The request goes to Moments (the timeline scene) and links back to the article's own
		// address.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getIntExtra("wx_scene", -1));
		assertEquals("国酒文化", req.getStringExtra("wx_title"));
		assertEquals(D + "/page/Article/articleDetails.html?id=5", req.getStringExtra("wx_webpageUrl"));
		SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		weChatAnswers(shared);
		// For this article share the page is told 'WeChatFriends', even though the scene is the
		// timeline.
		assertEquals("javascript:onShareSuccees('WeChatFriends')", last());
		c.pause().resume(); // back from WeChat
		// When the screen resumes after WeChat, the page is told to close its share state.
		assertEquals("javascript:CancelShare()", last());
	}

	/**
	 * Sharing a product to QQ: the page supplies the title and summary, and the shared link is a
	 * separate share page.
	 */
	@Test
	public void productSharedToQQTellsThePage() throws Exception {
		install(Tencent.QQ_PACKAGE);
		String product = D + "/page/Category/productDetails.html?productId=391";
		ShowWebActivity a = open(product);
		// Sets getUrl() to the product address, which the share link below is derived from.
		page(a, product);
		a.findViewById(R.id.tv_share_load).performClick();
		popup(R.id.qq_share_btn).performClick();
		// Product shares ask the page for getShareInfo instead of an image.
		assertEquals("javascript:void(getShareInfo())", last());
		js(a, "getShareInfo", "飞天茅台", "53度 500ml");
		ShadowActivity.IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Tencent.ACTION_SHARE, share.intent.getAction());
		assertEquals("飞天茅台", share.intent.getStringExtra(QQShare.SHARE_TO_QQ_TITLE));
		assertEquals("53度 500ml", share.intent.getStringExtra(QQShare.SHARE_TO_QQ_SUMMARY));
		// The share address swaps productDetails.html for productDetailsShare.html and keeps the
		// query.
		assertEquals(D + "/page/Category/productDetailsShare.html?productId=391",
				share.intent.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL));
		// QQ's answer comes back through onActivityResult.
		shadowOf(a).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		// Two loads in this order: the share state is closed first, then the success is reported
		// with 'qq'.
		assertEquals(Arrays.asList("javascript:CancelShare()", "javascript:onShareSuccees('qq')"), lastLoads(2));
	}

	/**
	 * Sharing an image to WeChat with a command that carries the image URL.
	 */
	@Test
	public void imageSharedToWeChatTellsThePage() throws Exception {
		install(WXAPIFactory.WX_PACKAGE);
		StandIn.server().addImage("poster7.png", png());
		ShowWebActivity a = open(D + "/page/Found/marketActivity.html?id=7");
		// The image URL follows "shareImg-weixin:", with the page's own id after "&".
		assertTrue(link(a, "js-call://shareImg-weixin:https://www.shop.example/images/poster7.png&id=7"));
		// A one-element array lets the lambda below store the intent it finds.
		Intent[] req = new Intent[1];
		// The image is fetched before the request goes out, so the test polls until an activity
		// has been started.
		StandIn.waitFor(() -> (req[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req[0].getIntExtra("wx_scene", -1));
		// A thumbnail made from the fetched image travels with the request.
		assertNotNull(req[0].getByteArrayExtra("wx_thumbData"));
		SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		weChatAnswers(shared);
		assertEquals("javascript:onShareSuccees('WeChatFriends')", last());
	}

	/**
	 * Sharing the app to Weibo and WeChat from the share help page. The success names differ from
	 * the article path.
	 */
	@Test
	public void appSharedToWeiboAndWeChatTellsThePage() {
		install(WeiboShareSDK.WEIBO_PACKAGE, WXAPIFactory.WX_PACKAGE);
		ActivityController<ShowWebActivity> c = start(D + "/page/Help/share.html");
		ShowWebActivity a = c.get();
		// The Weibo share text includes the fixed slogan.
		assertTrue(link(a, "js-call://toWeiBo"));
		Intent req = shadowOf(a).getNextStartedActivity();
		assertEquals(WeiboShareSDK.ACTION_SHARE, req.getAction());
		assertTrue(req.getStringExtra("weibo_text").contains("买茅台 上茅台云商"));
		// Weibo answers through a new intent to this screen, which shows a toast and tells the
		// page 'SinaMicroBlog'.
		c.newIntent(WeiboShareSDK.writeResponse(new Intent(app, ShowWebActivity.class), WBConstants.ErrorCode.ERR_OK));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:onShareSuccees('SinaMicroBlog')", last());
		assertTrue(link(a, "js-call://toWeixin"));
		req = shadowOf(a).getNextStartedActivity();
		// A timeline share again, this time linking to the fixed app address.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getIntExtra("wx_scene", -1));
		assertEquals("https://www.shop.example/r/", req.getStringExtra("wx_webpageUrl"));
		SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		weChatAnswers(shared);
		// This path reports 'WeChatMoments' for the same scene the article path reports as
		// 'WeChatFriends', so the name comes from the command that started the share.
		assertEquals("javascript:onShareSuccees('WeChatMoments')", last());
	}

	@Test
	public void orderSharedBySmsTellsThePageWhenSent() throws Exception {
		// Sharing an order by SMS: the page's JSON says type 3, the number and the text.
		ShowWebActivity a = open(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=9");
		String info = "{\"type\":3,\"info\":{\"link\":\"" + D + "/o/9\",\"title\":\"我的订单\","
				+ "\"content\":\"帮我付款：" + D + "/o/9\",\"picl\":\"\",\"phone\":\"13800138000\"}}";
		// The JSON is URL-encoded after "ShareOrder?". The screen has to decode it before parsing.
		assertTrue(link(a, "js-call://ShareOrder?" + URLEncoder.encode(info, "utf-8")));
		Intent sms = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SENDTO with an smsto: address goes to the SMS app, and the body is the JSON's content
		// field.
		assertEquals("smsto:13800138000", sms.getDataString());
		assertEquals("帮我付款：" + D + "/o/9", sms.getStringExtra("sms_body"));
		app.getContentResolver().notifyChange(Uri.parse("content://sms/sent/1"), null); // the SMS app sent it
		idle();
		assertEquals("javascript:CancelShare()", last());
	}

	/**
	 * The sent-message check reads from the SMS provider, and the cursor it gets back must be
	 * closed.
	 */
	@Test
	public void smsSentCheckClosesItsCursor() throws Exception {
		// One sent message with the same number and text as the share.
		final MatrixCursor sent = new MatrixCursor(new String[] { "_id", "address", "body" });
		sent.addRow(new Object[] { 1, "13800138000", "帮我付款" });
		// Any query against the "sms" authority returns this cursor.
		ShadowContentResolver.registerProviderInternal("sms", new ShowWebJobsTest.Contacts() {
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return sent; }
		});
		ShowWebActivity a = open(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=9");
		String info = "{\"type\":3,\"info\":{\"link\":\"" + D + "/o/9\",\"title\":\"我的订单\","
				+ "\"content\":\"帮我付款\",\"picl\":\"\",\"phone\":\"13800138000\"}}";
		assertTrue(link(a, "js-call://ShareOrder?" + URLEncoder.encode(info, "utf-8")));
		app.getContentResolver().notifyChange(Uri.parse("content://sms/sent/1"), null);
		idle();
		assertEquals("javascript:CancelShare()", last());
		// The screen closed the cursor after reading it.
		assertTrue(sent.isClosed());
	}

	/**
	 * A Weibo share from an article carries the page title and address.
	 */
	@Test
	public void articleSharedToWeiboCarriesItsTitleAndLink() throws Exception {
		install(WeiboShareSDK.WEIBO_PACKAGE);
		StandIn.server().addImage("article8.png", png());
		ShowWebActivity a = open(D + "/page/Article/articleDetails.html?id=8");
		a.findViewById(R.id.tv_share).performClick();
		popup(R.id.sinaweibo_btn).performClick();
		// Only the image URL is given here, so js() looks up the one-argument getImage.
		js(a, "getImage", "https://www.shop.example/images/article8.png");
		Intent req = shadowOf(a).getNextStartedActivity();
		// The text is the title directly followed by the address, plus "&shared=1".
		assertEquals(web(a).getTitle() + web(a).getUrl() + "&shared=1", req.getStringExtra("weibo_text"));
	}

	/**
	 * Cancel and failure answers from Weibo tell the page nothing.
	 */
	@Test
	public void weiboShareCancelledOrFailedIsNoSuccess() {
		ShowWebActivity a = open(D + "/page/Help/share.html");
		// Built directly with the screen, a link, a text and the WebView, so its answer handling
		// can be tested without the Weibo app.
		WeiBoUtil weibo = new WeiBoUtil(a, D + "/r/", "分享", web(a));
		BaseResponse r = new BaseResponse();
		for (int code : new int[] { WBConstants.ErrorCode.ERR_CANCEL, WBConstants.ErrorCode.ERR_FAIL }) {
			r.errCode = code;
			weibo.onResponse(r);
		}
		// The success script was never loaded for either code.
		assertFalse(PageLoads.all.contains(WeiBoUtil.hongBaoWBtoJS));
	}

	/**
	 * Each share path reaches the intended app.
	 */
	@Test
	public void shareTargets() throws Exception {
		// Every target app is installed, so none of the paths stops at an "install" check.
		install(WXAPIFactory.WX_PACKAGE, Tencent.QQ_PACKAGE, WeiboShareSDK.WEIBO_PACKAGE);
		StandIn.server().addImage("article6.png", png());
		String img = "https://www.shop.example/images/article6.png";
		// article share button: QQ, WeChat Moments, Weibo, WeChat friend
		Object[][] article = { { R.id.qq_share_btn, Tencent.ACTION_SHARE, null },
				{ R.id.wechat_btn, WXAPIFactory.ACTION_REQ, SendMessageToWX.Req.WXSceneTimeline },
				{ R.id.sinaweibo_btn, WeiboShareSDK.ACTION_SHARE, null },
				{ R.id.weixinsinle_btn, WXAPIFactory.ACTION_REQ, 0 } };
		// Each row is a popup button id, the expected action, and the expected WeChat scene or
		// null. Scene 0 is a friend chat.
		for (Object[] t : article) {
			ShowWebActivity a = open(D + "/page/Article/articleDetails.html?id=6");
			a.findViewById(R.id.tv_share).performClick();
			popup((Integer) t[0]).performClick();
			js(a, "getImage", img);
			assertTarget(shadowOf(a).getNextStartedActivity(), t);
		}
		// product share button: the same four
		for (Object[] t : article) {
			// The page has to be finished first, so that getUrl() has the product address when the
			// button is tapped.
			ShowWebActivity a = open(D + "/page/Category/productDetails.html?productId=6");
			page(a, D + "/page/Category/productDetails.html?productId=6");
			a.findViewById(R.id.tv_share_load).performClick();
			popup((Integer) t[0]).performClick();
			js(a, "getShareInfo", "茅台王子酒", "酱香型");
			assertTarget(shadowOf(a).getNextStartedActivity(), t);
		}
		// order share: 1 QQ, 2 WeChat friend
		Object[][] order = { { 1, Tencent.ACTION_SHARE, null },
				{ 2, WXAPIFactory.ACTION_REQ, 0 } };
		// Order shares pick the target by the JSON "type": 1 sends to QQ, 2 to a WeChat friend.
		for (Object[] t : order) {
			ShowWebActivity a = open(D + "/page/PersonalCenter/Order/orderDetails.html?orderId=6");
			String info = "{\"type\":" + t[0] + ",\"info\":{\"link\":\"" + D + "/o/6\",\"title\":\"订单\","
					+ "\"content\":\"代付\",\"picl\":\"" + img + "\",\"phone\":\"\"}}";
			// The order link travels in a different extra per target: "targetUrl" for QQ,
			// "wx_webpageUrl" for WeChat.
			link(a, "js-call://ShareOrder?" + URLEncoder.encode(info, "utf-8"));
			Intent i = shadowOf(a).getNextStartedActivity();
			assertTarget(i, t);
			assertEquals(D + "/o/6", i.getStringExtra(t[1] == Tencent.ACTION_SHARE ? "targetUrl" : "wx_webpageUrl"));
		}
	}

	/**
	 * The action always has to match. The scene is checked only when the row gives one.
	 */
	private static void assertTarget(Intent i, Object[] t) {
		assertEquals(t[1], i.getAction());
		if (t[2] != null) {
			assertEquals(t[2], i.getIntExtra("wx_scene", -1));
		}
	}

	// ---- third-party login

	@Test
	public void weiboLoginEndsInThePagesCallbackWithTheUser() throws Exception {
		// A Weibo login started by a page command ends with the page's callback receiving the
		// user.
		install(SsoHandler.WEIBO_PACKAGE);
		// The server gets a Weibo user and returns the token the SSO answer below carries.
		String token = StandIn.server().addWeiboUser(5301, "茅粉5301");
		ShowWebActivity a = open(D + "/page/LoginRegistr/userLogin.html?r=1");
		// The JSON names the login type and the page function to call with the result.
		assertTrue(link(a, "js-invoke://{\"data\":{\"loginType\":\"weibo\",\"callback\":\"onOtherLogin\"}}"));
		// The page shows its loading state before the SSO screen opens.
		assertEquals("javascript:showLoading()", last());
		Intent sso = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SsoHandler.ACTION_SSO, sso.getAction());
		// The SSO answer comes back through onActivityResult with uid, token and lifetime.
		shadowOf(a).receiveResult(sso, Activity.RESULT_OK,
				new Intent().putExtra("uid", "5301").putExtra("access_token", token).putExtra("expires_in", "3600"));
		// The user is fetched after the answer, so the test polls for the callback.
		StandIn.waitFor(() -> last().startsWith("javascript:onOtherLogin"));
		assertTrue(last(), last().startsWith("javascript:onOtherLogin(\"weibo\",{"));
		assertTrue(last().contains("\"screen_name\":\"茅粉5301\""));
		// The loading state was cleared at some point.
		assertTrue(PageLoads.all.contains("javascript:hideLoading()"));
	}

	@Test
	public void weChatLoginEndsInThePagesCallbackWithTheUser() throws Exception {
		// A WeChat login goes through an auth request and a code that is exchanged for the user.
		install(WXAPIFactory.WX_PACKAGE);
		String openid = StandIn.server().addWeChatUser("茅粉微信");
		ShowWebActivity a = open(D + "/page/LoginRegistr/userLogin.html?r=2");
		assertTrue(link(a, "js-invoke://{\"data\":{\"loginType\":\"wx\",\"callback\":\"onOtherLogin\"}}"));
		Intent req = shadowOf(a).getNextStartedActivity();
		// The request carries a state. The answer below copies it back, as WeChat would.
		assertEquals("auth", req.getStringExtra("wx_req_type"));
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = BaseResp.ErrCode.ERR_OK;
		auth.state = req.getStringExtra("wx_state");
		// The server issues a login code tied to the user's openid.
		auth.code = StandIn.server().issueWeChatCode(openid);
		weChatAnswers(auth);
		// The exchange finishes off the main thread, so the test polls.
		StandIn.waitFor(() -> last().startsWith("javascript:onOtherLogin"));
		assertTrue(last(), last().startsWith("javascript:onOtherLogin(\"wx\",{"));
		assertTrue(last().contains("\"nickname\":\"茅粉微信\"") && last().contains(openid));
	}

	@Test
	public void qqLoginEndsInThePagesCallbackWithTheUser() throws Exception {
		// A QQ login is answered through onActivityResult with token, lifetime and openid.
		install(Tencent.QQ_PACKAGE);
		String token = StandIn.server().addQQUser("QQOPENID88", "茅粉QQ");
		ShowWebActivity a = open(D + "/page/LoginRegistr/userLogin.html?r=3");
		assertTrue(link(a, "js-invoke://{\"data\":{\"loginType\":\"qq\",\"callback\":\"onOtherLogin\"}}"));
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		// The launch uses QQ's login request code, which is how its result is recognised.
		assertEquals(Tencent.REQUEST_LOGIN, login.requestCode);
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", token)
				.putExtra("expires_in", "7776000").putExtra("openid", "QQOPENID88"));
		StandIn.waitFor(() -> last().startsWith("javascript:onOtherLogin"));
		assertTrue(last(), last().startsWith("javascript:onOtherLogin(\"qq\",{"));
		// The user JSON carries the QQ openid under "openID".
		assertTrue(last().contains("\"nickname\":\"茅粉QQ\"") && last().contains("\"openID\":\"QQOPENID88\""));
	}

	// ---- the javatojs bridge

	@Test
	public void loginResultStoresTheUserAndFetchesItsNotices() throws Exception {
		// A user with one notice on the server.
		StandIn.server().addUser("u8101");
		StandIn.server().addNotice("u8101", "m8101", "发货通知", "您的订单已发货", "2016-05-20 10:00:00");
		// The member cookie that loginResult should store with the user.
		CookieManager.getInstance().setCookie(D, "Vshop-Member=abc8101");
		ShowWebActivity a = open(D + "/page/LoginRegistr/userLogin.html?r=4");
		// The page reports a login with id, name and phone.
		js(a, "loginResult", "u8101", "茅粉", "13800138001");
		assertEquals("u8101", SharePreferenceUtil.getString(a, "login_user_id"));
		assertEquals("13800138001", SharePreferenceUtil.getString(a, "login_user_phone"));
		assertTrue(SharePreferenceUtil.getBoolean(a, "isloginstate"));
		// The user id is written to Setting as well as to the preferences.
		assertEquals("u8101", Setting.getString(app, "login_user_id", null));
		// The cookies for the shop's address are stored under "cookies_item".
		assertTrue(SharePreferenceUtil.getString(a, "cookies_item").contains("Vshop-Member=abc8101"));
		List<String> actions = new ArrayList<String>();
		// Among the broadcasts is the one that reloads the main screen's content.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		assertTrue(actions.contains("com.weldania.ysapp.jingpinonload"));
		List<Notice> notices = new ArrayList<Notice>();
		// The notices arrive off the main thread and land in the local database. The test re-reads
		// them until one shows up.
		StandIn.waitFor(() -> {
			notices.clear();
			SQLfangfa.queryall(app, notices, "u8101");
			return !notices.isEmpty();
		});
		assertEquals("发货通知", notices.get(0).getTitle());
	}

	@Test
	public void memberCookieGivesTheLoginState() throws Exception {
		// A logged-in user whose credential goes into the member cookie.
		String cred = StandIn.server().addUser("u8102");
		ShowWebActivity a = open(D + "/page/PersonalCenter/Order/order.html?status=0");
		// The cookie is set after the screen opens, so only the next page finish picks it up.
		CookieManager.getInstance().setCookie(D, "Vshop-Member=" + cred);
		page(a, D + "/page/PersonalCenter/Order/order.html?status=0");
		// The login state turns true once the check against the server returns.
		StandIn.waitFor(() -> SharePreferenceUtil.getBoolean(a, "isloginstate"));
		// With the user logged out on the server, the next finished page turns the state back to
		// false.
		StandIn.server().logout("u8102");
		page(a, D + "/page/PersonalCenter/Order/order.html?status=1");
		StandIn.waitFor(() -> !SharePreferenceUtil.getBoolean(a, "isloginstate"));
		// an empty member cookie is kept as an empty credential
		CookieManager.getInstance().setCookie(D, "Vshop-Member=");
		page(a, D + "/page/PersonalCenter/Order/order.html?status=2");
		// The empty cookie value is kept as an empty "islogin" string.
		assertEquals("", SharePreferenceUtil.getString(a, "islogin"));
	}

	/**
	 * Bridge calls that close the screen, the page's key-value store and the version query.
	 */
	@Test
	public void bridgeCallsCloseTheScreenAndKeepThePagesData() throws Exception {
		Setting.saveString(app, "login_user_id", "u8103");
		ShowWebActivity a = open(D + "/page/PersonalCenter/UserInfo/MemberSettings.html");
		// resignResult closes the screen and clears the stored user id.
		js(a, "resignResult");
		assertTrue(a.isFinishing());
		assertEquals("", Setting.getString(app, "login_user_id", ""));
		ShowWebActivity b = open(D + "/page/SignIn/SignIn.html");
		js(b, "finishActivity");
		assertTrue(b.isFinishing());
		ShowWebActivity c = open(D + "/page/Found/wineCellarAdd.html");
		// The bridge object is called directly here to test its store.
		YsAppJavaScriptInterface bridge = (YsAppJavaScriptInterface) shadowOf(web(c)).getJavascriptInterface("javatojs");
		bridge.setItem("cart", "391,392");
		assertEquals("391,392", bridge.getItem("cart"));
		bridge.removeItem("cart");
		// A removed key reads back as an empty string.
		assertEquals("", bridge.getItem("cart"));
		// getVersion gives the app's versionName.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, bridge.getVersion());
		js(c, "__GetAppVersion");
		// __GetAppVersion answers by calling the page back with "android" and that same version.
		assertEquals("javascript:$app.__GetAppVersionCallBack(\"android\",\"" + bridge.getVersion() + "\")", last());
	}

	// ---- order codes

	@Test
	public void orderCheckScansContinuouslyAndHandsTheCodesToThePage() throws Exception {
		ShowWebActivity a = open(D + "/page/qrCode/orderCheck.html");
		// The page passes the codes it already has, separated by commas.
		js(a, "orderCheck", "1234567890123456,1234567890123457");
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		// "continue" keeps the scanner open across several scans, and the existing codes travel in
		// "HCode".
		assertEquals("continue", scan.intent.getStringExtra("iscontinue"));
		assertEquals("1234567890123456,1234567890123457", scan.intent.getStringExtra("HCode"));
		// the scanner's save: result 1 with the new codes
		shadowOf(a).receiveResult(scan.intent, 1, new Intent().putExtra("code", "1234567890123458,"));
		// From the check page, the codes open a new screen on the result page.
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(D + "/page/qrCode/orderCheckReslut.html", result.getStringExtra("url"));
		ShowWebActivity r = Robolectric.buildActivity(ShowWebActivity.class, result).setup().get();
		page(r, D + "/page/qrCode/orderCheckReslut.html");
		// Once the result page has finished, the screen gives it the codes as a double-quoted
		// argument.
		assertEquals("javascript:getScanReturnCode(\"1234567890123458,\")", last());
		// scanning again from the result page hands the codes to it directly
		js(r, "orderCheck", "1234567890123458");
		// From the result page itself, the scan's codes go straight to that page and no new screen
		// opens.
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("code", "1234567890123459,"));
		assertEquals("javascript:getScanReturnCode(\"1234567890123459,\")", last());
		// any scanned text reaches the page whole
		js(r, "orderCheck", "1234567890123459");
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("code", "O'1,"));
		// The apostrophe sits unchanged inside the double-quoted argument.
		assertEquals("javascript:getScanReturnCode(\"O'1,\")", last());
	}
}
