package com.weldania.ysapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.wxapi.WXEntryActivity;

/**
 * WeChat's callbacks and the SMS receiver. A share done telling the page, WXPayEntryActivity and the SmsObserver after
 * an SMS share are driven from their pages in ShowWebPagesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAndSmsTest {
	private final Context ct = RuntimeEnvironment.getApplication();

	/** Broadcasts with these actions, as their receivers get them. */
	private List<Intent> listen(String... actions) {
		// The receiver adds to this list on the main thread, so entries appear only once the main
		// looper runs.
		final List<Intent> got = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter();
		for (String a : actions) {
			filter.addAction(a);
		}
		ct.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);
		return got;
	}

	/** WeChat answers with resp: WXEntryActivity opens with it. */
	private Activity answer(BaseResp resp) {
		Activity a = Robolectric.buildActivity(WXEntryActivity.class,
				WXAPIFactory.writeResp(new Intent(ct, WXEntryActivity.class), resp)).setup().get();
		// Runs the main looper so the broadcasts and posted work of the answer are done before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static SendAuth.Resp signIn(int errCode, String code) {
		SendAuth.Resp r = new SendAuth.Resp();
		r.errCode = errCode;
		r.state = "wechat_sdk_weldania_com";
		r.code = code;
		return r;
	}

	/** WeChat sign-in from the "me" tab: the answer's code goes to it in com.weldania.wx.login. */
	@Test
	public void weChatSignInSendsTheCode() {
		List<Intent> got = listen("com.weldania.wx.login");
		String code = StandIn.server().issueWeChatCode(StandIn.server().addWeChatUser("微信用户"));
		YsApplication.isWxLogin = true; // as WodeFragment's WeChat button
		YsApplication.isWxLoginShowWeb = false;
		Activity a = answer(signIn(BaseResp.ErrCode.ERR_OK, code));
		assertEquals(1, got.size());
		// The default of 9 makes a missing "isOK" fail distinctly from the values 1, 0 and -1.
		assertEquals(1, got.get(0).getIntExtra("isOK", 9));
		assertEquals(code, got.get(0).getStringExtra("code"));
		assertTrue(a.isFinishing());
		assertFalse(YsApplication.isWxLogin);
	}

	/** Sign-in from a login page cancelled / denied; a share cancelled / denied: what the page and the user get. */
	@Test
	public void weChatAnswersByKind() {
		// "0x12" is listened to as well, so the share answers below can be checked to broadcast on
		// none of these actions.
		List<Intent> got = listen("com.weldania.wx.login", "com.weldania.wx.login.show", "0x12");
		Object[][] signIns = { { BaseResp.ErrCode.ERR_USER_CANCEL, 0, "微信登录已取消" },
				{ BaseResp.ErrCode.ERR_AUTH_DENIED, -1, "微信登录失败" } };
		for (Object[] s : signIns) {
			YsApplication.isWxLogin = true;
			YsApplication.isWxLoginShowWeb = true; // from a login page
			got.clear();
			answer(signIn((Integer) s[0], null));
			// With isWxLoginShowWeb true, the answer goes out as "com.weldania.wx.login.show", not
			// as the plain login action.
			assertEquals("com.weldania.wx.login.show", got.get(0).getAction());
			// "isOK" is 0 for a cancelled sign-in and -1 for a denied one.
			assertEquals(s[1], got.get(0).getIntExtra("isOK", 9));
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}

		Object[][] shares = { { BaseResp.ErrCode.ERR_USER_CANCEL, "分享操作已取消" },
				{ BaseResp.ErrCode.ERR_AUTH_DENIED, "分享失败，请重试" } };
		for (Object[] s : shares) {
			got.clear();
			YsApplication.application.setShare(true);
			SendMessageToWX.Resp r = new SendMessageToWX.Resp();
			r.errCode = (Integer) s[0];
			assertTrue(answer(r).isFinishing());
			assertEquals(s[1], ShadowToast.getTextOfLatestToast());
			assertFalse(YsApplication.application.isShare);
			// A share answer only toasts and clears isShare; it sends none of the three
			// broadcasts.
			assertTrue(got.isEmpty());
		}
	}

	/** The two Umeng WeChat callback screens are declared and open (and close, no Umeng share waiting). */
	@Test
	public void umengWeChatCallbacksOpen() throws Exception {
		for (Class<? extends Activity> c : new Class[] { com.weldania.ysapp.util.weixin.wxapi.WXEntryActivity.class,
				com.ralrorix.common.activity.wxapi.WXEntryActivity.class }) {
			// getActivityInfo throws NameNotFoundException for an activity the manifest does not
			// declare, so this line is the declaration check.
			ct.getPackageManager().getActivityInfo(new ComponentName(ct, c), 0);
			assertTrue(Robolectric.buildActivity(c).setup().get().isFinishing());
		}
	}

	/** An order shared by SMS from a page: an incoming SMS then closes the page's share popup. */
	@Test
	public void incomingSmsAfterAnSmsShareTellsThePage() throws Exception {
		String d = Constants.Net.DOMAIN_NAME;
		ShowWebActivity page = Robolectric.buildActivity(ShowWebActivity.class, new Intent(ct, ShowWebActivity.class)
				.putExtra("url", d + "/page/PersonalCenter/Order/orderDetails.html?orderId=8")).setup().get();
		WebView web = page.findViewById(R.id.webview);
		String info = "{\"type\":3,\"info\":{\"link\":\"" + d + "/o/8\",\"title\":\"订单\","
				+ "\"content\":\"代付\",\"picl\":\"\",\"phone\":\"13800138000\"}}";
		// true means the WebViewClient took the js-call URL itself instead of loading it. The JSON
		// travels URL-encoded as the query.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"js-call://ShareOrder?" + URLEncoder.encode(info, "utf-8")));
		// The broadcast carries no message; only its action is sent.
		ct.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		// The page is told through a javascript: URL loaded into its WebView.
		assertEquals("javascript:CancelShare()", shadowOf(web).getLastLoadedUrl());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
