package com.weldania.ysapp.act.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.act.NoticeActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;
import com.weldania.ysapp.util.ToolString;
import com.dalterix.areadao.Setting;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * goBack, required by GoBackeable, only steps back in the WebView's own history.
 */
@SuppressLint("JavascriptInterface")
public class WodeFragment extends Fragment implements GoBackeable {
	private View contentView;
	/**
	 * Read from the "inlogin" preference in onCreateView; when it is not blank, a successful
	 * loginResult also opens NoticeActivity.
	 */
	private String noticeStringExtra = "";
	private String msgTitleString = "";
	private String msgContextString = "";
	private String msgPusgDataTimeString = "";
	/**
	 * Member-center address loaded when "isloginstate" is true; its cookies are also the ones
	 * checked in onPageStarted and saved in loginResult.
	 */
	private String url = Constants.Net.DOMAIN_WODE;
	private String loginUrl = Constants.Net.DOMAIN_NAME
			+ "/page/LoginRegistr/userLogin.html";
	/**
	 * URLs equal to this one are consumed in shouldOverrideUrlLoading without opening a new
	 * screen.
	 */
	private String ceterurl = Constants.Net.DOMAIN_WODE;
	private WebView webview;
	private TextView titleTv;
	private ImageView settingTv;
	/**
	 * Passed to every RequestManager call in this class and handed back to the listeners
	 * unchanged.
	 */
	private int actionId = 1;
	/**
	 * Moves reload() onto the thread that created the fragment, because loginResult runs on the
	 * WebView's JavaScript bridge thread.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			reload();
		};
	};
	/**
	 * Answers __GetAppVersion by calling $app.__GetAppVersionCallBack("android", version) in the
	 * page; loadUrl is called here because WebView calls must run on its own thread, not the
	 * bridge thread.
	 */
	private Handler appversion = new Handler() {

		public void handleMessage(android.os.Message msg) {
			LogUtil.e(WodeFragment.class, "javascript:" + "$app"
					+ ".__GetAppVersionCallBack(\"android\",\""+YsApplication.application.getVersion()+"\")");
			webview.loadUrl("javascript:" + "$app"
					+ ".__GetAppVersionCallBack(\"android\",\""+YsApplication.application.getVersion()+"\")");
			LogUtil.e(WodeFragment.class, "$app执行完毕");
		};
	};
	private FrameLayout noticeReLayout;
	private TextView noticeCountTv;
	/**
	 * Receives the notice list requested with user id and token, stores it and reloads the page.
	 */
	private RequestListener listenerNotice = new RequestListener() {

		@Override
		public void onPrepare() {

		}

		@Override
		public void onSuccess(String response, String url, int actionId) {

			// The raw response is re-encoded before it is parsed as JSON.
			dataString = ConverEncodingUtil.ConverEncoding(response);
			LogUtil.e(NoticeActivity.class, dataString);
			analyticalDataNotice(dataString);
			reload();
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

		}
	};
	/**
	 * Holds the last response text, written by both listener and listenerNotice.
	 */
	private String dataString;
	/**
	 * Registered at the end of onCreateView for "com.weldania.ysapp.reloadwode"; reloads the page
	 * and refreshes the badge.
	 */
	private BroadcastReceiver brReload = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
			setNoticeCount();

		}
	};
	private String myTokeString;
	/**
	 * Receives the reply to Constants.Net.url + userId; analyticalData takes the token from it and
	 * starts the notice fetch.
	 */
	private RequestListener listener = new RequestListener() {

		@Override
		public void onSuccess(final String response, String url,
				int actionId) {
				dataString = ConverEncodingUtil.ConverEncoding(response);
				if (actionId == actionId) {
					dataString = ConverEncodingUtil.ConverEncoding(response);
					analyticalData(dataString);
				}
		}

		@Override
		public void onPrepare() {
		}

		@Override
		public void onError(String errorMsg, String url,
				int actionId) {
		}
	};
	/**
	 * Saved "noticecount" preference, read once in onCreateView to set the badge visibility.
	 */
	private int noticeInt;
	private int count;
	/**
	 * Top header bar; hidden while the local error page is shown.
	 */
	private RelativeLayout dingbuRelativeLayout;
	/**
	 * Does nothing on receive; only the unregister calls touch it.
	 */
	private BroadcastReceiver getAreaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Builds the view, registers the broadcast receivers, installs the JavaScript bridge and the
	 * WebViewClient, then loads the member center or the login page depending on "isloginstate".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// IsThirdLogin is static and survives view recreation, so it is reset here or reload()
		// could stay blocked.
		IsThirdLogin = false;
		SharePreferenceUtil.setValue(getActivity(), "istitleshow", "");
		SharePreferenceUtil.getString(getActivity(), "login_user_id");
		noticeStringExtra = SharePreferenceUtil.getString(getActivity(),
				"inlogin");
		LogUtil.e(WodeFragment.class,
				"wode ::onCreateView:::"
						+ SharePreferenceUtil.getBoolean(getActivity(),
								"isloginstate"));
		contentView = inflater.inflate(R.layout.fragment_wode, null);
		noticeInt = SharePreferenceUtil.getInt(getActivity(), "noticecount");

		noticeCountTv = (TextView) contentView.findViewById(R.id.notice_red_tv);

		setNoticeCount();
		// Runs after setNoticeCount, so at creation the saved "noticecount" preference, not the
		// database count, decides whether the badge is shown; the number set by setNoticeCount
		// stays as text.
		if (noticeInt == 0) {
			noticeCountTv.setVisibility(View.GONE);
		} else {
			noticeCountTv.setVisibility(View.VISIBLE);
		}
		// Each receiver registered here is unregistered in onDestroy and onDestroyView, each
		// inside its own try/catch.
		getActivity().registerReceiver(makeatoastreceive,
				new IntentFilter("com.emaotiao.ysapp.makeatoast"));
		getActivity().registerReceiver(wxlogin,
				new IntentFilter("com.weldania.wx.login"));
		getActivity().registerReceiver(null,
				new IntentFilter("com.weldania.ysapp.reloadwode"));
		// Field initializers run during construction, before onCreateView, so getEXITReceiver is
		// already set even though it is declared further down.
		if (getEXITReceiver != null) {
			try {
				getActivity().registerReceiver(getEXITReceiver,
						new IntentFilter("com.weldania.ysapp.exitlogin"));
			} catch (Exception e) {
				
			}
		}
		dingbuRelativeLayout = (RelativeLayout) contentView
				.findViewById(R.id.centerheadLayout);
		webview = (WebView) contentView.findViewById(R.id.webview);
		webview.getSettings().setDomStorageEnabled(true);
		YsApplication.application.initYsWebView(webview);
		// Exposed to the page as window.javatojs; these methods run on a WebView background
		// thread, which is why UI work goes through Handlers.
		webview.addJavascriptInterface(new YsAppJavaScriptInterface() {
			@JavascriptInterface
			@SuppressLint("JavascriptInterface")
			public void __GetAppVersion() {
				// appversion ignores obj; any message triggers the callback.
				Message msg = new Message();
				msg.obj = 1;
				appversion.sendMessage(msg);
			}
			@JavascriptInterface
			public void loginResult(String userId, String userName, String phone) {
				LogUtil.e(WodeFragment.class, "userId:" + userId + " userName:"
						+ userName + " phone:" + phone);
				// The cast requires the host activity to be MainActivity; any other host throws
				// ClassCastException here.
				String returnUrl = ((MainActivity) getActivity()).returnUrl;
				if (null != userId) {
					// registUser failures are printed and swallowed, so the preference writes
					// below still happen.
					try {
						YsApplication.application.registUser(userId);
						regiterIsShowDot();
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharePreferenceUtil.setValue(getActivity(), "login_user_id",
							userId);
					SharePreferenceUtil.setValue(getActivity(),
							"login_user_name", userName);
					SharePreferenceUtil.setValue(getActivity(),
							"login_user_phone", phone);
					SharePreferenceUtil.getBoolean(
							getActivity(), "isloginstate");
					// Read after the write above, so loginString carries this userId.
					String loginString = SharePreferenceUtil.getString(
							getActivity(), "login_user_id");
					// Checked before "isloginstate" is set true below, so this token request is
					// tied to the change from logged out to logged in.
					if (!SharePreferenceUtil.getBoolean(getActivity(),
							"isloginstate")) {
						RequestManager.getInstance().get(Constants.Net.url + userId,
								listener, actionId);
					}
					SharePreferenceUtil.setValue(getActivity(), "isloginstate",
							true);
					// Goes through mhandler so the page load runs on the handler's thread rather
					// than the bridge thread.
					mhandler.sendEmptyMessage(1);
					SharePreferenceUtil.setValue(getActivity(),
							"islogin_notice", "");
					// 登录成功后，传递登陆状态
					Setting.saveString(getActivity(), "login_user_id", userId);
					if (ToolString.isNoBlankAndNoNull(noticeStringExtra)) {
						goNoticeActivity();
					}

					Intent in = new Intent("com.weldania.ysapp.jingpinonload");
					getActivity().sendBroadcast(in);
					if (ToolString.isNoBlankAndNoNull(loginString)) {
						RequestManager.getInstance().get(Constants.Net.url + userId,
								listener, actionId);
					}

					Class c = WodeFragment.class;
					// Stores the member-center cookie string and the domain under "cookies_item"
					// and "cookies_url".
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(WodeFragment.this.url);
					LogUtil.e(c, "---------------javaTojs>>> cookie::"
							+ (CookieStr != null));
					SharePreferenceUtil.setValue(getActivity(), "cookies_item",
							CookieStr);
					SharePreferenceUtil.setValue(getActivity(), "cookies_url",
							Constants.Net.DOMAIN_NAME);
				
				}

			}
		}, "javatojs");
		titleTv = (TextView) contentView.findViewById(R.id.centerTitle);
		settingTv = (ImageView) contentView.findViewById(R.id.leftImage_setting);
		// The settings icon opens the member settings page in ShowWebActivity.
		settingTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShowWebActivity.class);
				intent.putExtra("url", Constants.Net.DOMAIN_NAME
						+ "/page/PersonalCenter/UserInfo/MemberSettings.html");
				startActivity(intent);
			}
		});
		noticeReLayout = (FrameLayout) contentView
				.findViewById(R.id.rightImage_notice);
		noticeReLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goNoticeActivity();
			}
		});
		webview.setWebViewClient(new YsAppWebclient(null, getActivity()) {
			// Last failing URL; handed to the error page through setUrl, and
			// shouldOverrideUrlLoading returns false for it so a retry loads in this WebView.
			private String errUrl;
			private String local="file:///android_asset/error.html";
			// Replaces any load error with the bundled error page and hides the header.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
					view.stopLoading();
					errUrl=failingUrl;
					// Empties the current document so the failed page's content is not shown while
					// the local error page loads.
					view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
					errUrl=failingUrl;
					view.loadUrl(local);
					dingbuRelativeLayout.setVisibility(View.GONE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Class c = WodeFragment.class;
				LogUtil.e(c, "界面完成加载。。。。onPageFinished：：view" + view + "  >>url:"
						+ url);
				// Order matters: the login page check comes first, then the error page, and every
				// other URL is treated as the member center. Reaching the login page also forces
				// "isloginstate" to false.
				if (url.contains("userLogin.html")) {
					LogUtil.e(c, "登录界面，显示");
					titleTv.setText("登录");
					SharePreferenceUtil.setValue(getActivity(), "isloginstate",
							false);
					settingTv.setVisibility(View.GONE);
					noticeReLayout.setVisibility(View.GONE);
					dingbuRelativeLayout.setVisibility(View.VISIBLE);
				} else if(url.contains("android_asset/error.html")){
					dingbuRelativeLayout.setVisibility(View.GONE);
				}else {
					LogUtil.e(c, "个人中心，显示");
					titleTv.setText("个人中心");
					settingTv.setVisibility(View.VISIBLE);
					noticeReLayout.setVisibility(View.VISIBLE);
					dingbuRelativeLayout.setVisibility(View.VISIBLE);
				}
				if(url.equals(local)){
					// escape the failing url so it stays inside the JS string literal
					String safeErrUrl = String.valueOf(errUrl).replace("\\", "\\\\").replace("'", "\\'");
					view.loadUrl("javascript:setUrl('"+safeErrUrl+"')");
				}
				getLoginState(url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Class c = WodeFragment.class;
				LogUtil.e(c, "界面开始加载。。。。onPageFinished：：view" + view
						+ "  >>url:" + url);
				if (url.contains("userLogin.html")) {
					LogUtil.e(c, "登录界面，不显示");
					titleTv.setText("登录");
					settingTv.setVisibility(View.GONE);
					noticeReLayout.setVisibility(View.GONE);
					dingbuRelativeLayout.setVisibility(View.VISIBLE);
				} else if(url.contains("android_asset/error.html")){
					dingbuRelativeLayout.setVisibility(View.GONE);
				}else {
					LogUtil.e(c, "个人中心，显示");
					titleTv.setText("个人中心");
					settingTv.setVisibility(View.VISIBLE);
					noticeReLayout.setVisibility(View.VISIBLE);
					dingbuRelativeLayout.setVisibility(View.VISIBLE);
				}
				// Reads cookies for the member-center address in url, not for the page that is
				// starting.
				CookieManager cookieManager = CookieManager.getInstance();
				String CookieStr = cookieManager.getCookie(WodeFragment.this.url);
				if (null != CookieStr && !CookieStr.equals("")) {
					String[] Cookie = null;
					// Entries after split keep their leading space, which contains() below
					// tolerates.
					if (CookieStr.contains(";")) {
						Cookie = CookieStr.split(";");
					} else {
						Cookie = new String[] { CookieStr };
					}
					// Returns as soon as any entry contains "Vshop-Member"; every non-matching
					// entry sets CookieStr to null. For "a=1; Vshop-Member=x" the first entry
					// clears it and the second returns, so no redirect happens.
					for (int i = 0; i < Cookie.length; i++) {
						// a member cookie means the user is logged in
						if (Cookie[i].contains("Vshop-Member")) {
							return;
						} else {
							CookieStr = null;
						}
					}
				}
				// Only the exact member-center URL is redirected, and only when no member cookie
				// was found.
				if (url.equals(Constants.Net.DOMAIN_NAME
						+ "/page/PersonalCenter/MemberCenter.html")) {
					if (CookieStr == null) {
						view.loadUrl(loginUrl);
					}
				}

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean tag = true;
				String settingString = Constants.Net.DOMAIN_NAME
						+ "/page/PersonalCenter/UserInfo/MemberSettings.html";
				if(url.equals(errUrl)){
					tag=false;
				}else if(null!=lUrl && lUrl.equals(url)&& (System.currentTimeMillis()-lastTime)<1000){
					tag=true;
				}else {
					lastTime = System.currentTimeMillis();
					lUrl=url;
					if (url.contains("js-invoke://")) {
						String jsonStr = url.substring(12);
						if(null!=jsonStr && !jsonStr.equals("")){
							try {
								// Kept in a static field because the SDK callbacks read callback
								// and loginType from it later through thirdLoginScript.
								ThirdLogin=new JSONObject(jsonStr).optJSONObject("data");
								String loginType = ThirdLogin.optString("loginType", "");
								if(null!=loginType && !loginType.equals("")){
									if(loginType.equals("weibo")){
										// The Weibo auth objects live on MainActivity statics and
										// are cleared in onDestroy; the result arrives through
										// onActivityResult, authorizeCallBack and AuthListener.
										if(MainActivity.mAuthInfo == null) {
											MainActivity.mAuthInfo = new WeiboAuth.AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
										}
										if(MainActivity.mSsoHandler == null) {
											MainActivity.mSsoHandler = new SsoHandler(getActivity(), new WeiboAuth(getActivity(), MainActivity.mAuthInfo));
										}
										MainActivity.mSsoHandler.authorize(new AuthListener());
										webview.loadUrl("javascript:showLoading()");
									}else if(loginType.equals("wx")){
										// The WeChat result comes back later as a
										// "com.weldania.wx.login" broadcast handled by wxlogin.
										YsApplication.isWxLogin=true;
										YsApplication.isWxLoginShowWeb=false;
										// The WeChat API object is static, so it is created and
										// registered only once per process.
										if(null == api){
											api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
											api.registerApp("YOUR_WX_APP_ID");
										}
										final String state = "wechat_sdk_weldania_com";
										SendAuth.Req req = new SendAuth.Req();
										req.scope = "snsapi_userinfo";
										req.state = state;
										api.sendReq(req);
										webview.loadUrl("javascript:showLoading()");
									}else if(loginType.equals("qq")){
										// A new Tencent instance replaces the static one on each
										// QQ request; loginQQ then starts the login and the result
										// comes through onActivityResult.
										mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
										loginQQ();
										webview.loadUrl("javascript:showLoading()");
									}
									// Set for any non-empty loginType, including one matching none
									// of the three branches; each success, failure or cancel path
									// resets it.
									IsThirdLogin = true;
								}
								
							} catch (JSONException e) {
								IsThirdLogin = false;
								e.printStackTrace();
							}
						}
					}else if(url.toUpperCase().startsWith(
							(Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html")
									.toUpperCase())){
						tag=true;
					}else if (url.contains(loginUrl)) {
						tag=true;
					}else if(url.contains(Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/MemberCenter.html")){
									// With no stored user id, the login page is loaded instead of
									// the member center.
									String userIdString = SharePreferenceUtil.getString(
											getActivity(), "login_user_id");
									if (userIdString == null
											|| userIdString.equals("")) {
										view.loadUrl(loginUrl);
									}
									tag=true;
					} else if (url.equals(ceterurl)||url.equals(settingString)) {
						tag=true;
					} else if(url.contains("js-call")){
						tag=true;
					}else {
						// Any URL not matched above opens in ShowWebActivity.
						Intent i = new Intent(getActivity(), ShowWebActivity.class);
						i.putExtra("url", url);
						startActivity(i);
						tag=true;
					}
				}
				return tag;
			}
		});

		if (SharePreferenceUtil.getBoolean(getActivity(), "isloginstate")) {
			webview.loadUrl(url);
		} else {
			webview.loadUrl(loginUrl);
		}
		// Registered last; the unregister calls in onDestroy and onDestroyView release it.
		getActivity().registerReceiver(brReload,
				new IntentFilter("com.weldania.ysapp.reloadwode"));
		return contentView;
	}

	/**
	 * Expects {"value": "<array as text>"}; the value is itself parsed as an array. Each item
	 * needs msgTitle, msgContext, msgCreateDatetime and msgId; a missing key throws, the catch
	 * ends the loop and items already inserted stay stored.
	 */
	private void analyticalDataNotice(String dataString) {
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			String jsString = jsonObject.getString("value");
			JSONArray jsonArray = new JSONArray(jsString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				String msgTitleString = jsonObject2.getString("msgTitle");
				String msgContextString = jsonObject2.getString("msgContext");
				String msgPusgDataTimeString = jsonObject2
						.getString("msgCreateDatetime");
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContextString);
				noticeBean.setTitle(msgTitleString);
				noticeBean.setStrtime(msgPusgDataTimeString);
				noticeBean.setMsgId(jsonObject2.getString("msgId"));
				if (msgTitleString != null) {
					SQLfangfa.insert(
							getActivity(),
							noticeBean,
							SharePreferenceUtil.getString(getActivity(),
									"login_user_id"));
					// Badge refreshes after each insert, so it counts up while the list is stored.
					setNoticeCount();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the unread count for the stored user id: zero hides the badge, any other value is shown
	 * as its text. Needs noticeCountTv, which is set in onCreateView.
	 */
	private void setNoticeCount() {
		count = SQLfangfa.getUnReadCount(
				getActivity(),
				SharePreferenceUtil
						.getString(getActivity(), "login_user_id"));
		if (count != 0) {
			noticeCountTv.setVisibility(View.VISIBLE);
			noticeCountTv.setText("" + count);
		} else {
			noticeCountTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void goBack() {
		if (webview != null) {
			webview.goBack();
		}
	}

	/**
	 * Skipped while a third-party login is running, so the page that asked for it stays loaded to
	 * receive the callback; YsApplication.isReload is updated either way.
	 */
	public void reload() {
		if (!IsThirdLogin) {
			if (SharePreferenceUtil.getBoolean(getActivity(), "isloginstate")) {
				webview.loadUrl(url);
			} else {
				webview.loadUrl(loginUrl);
			}
		}
		YsApplication.isReload =  SharePreferenceUtil.getBoolean(getActivity(),
				"isloginstate") ;
	}

	@Override
	public void onResume() {
		super.onResume();
		webview.resumeTimers();
		// A successful third-party callback sets IsResume; the next resume skips this refresh once
		// and clears it, so the page that just got the result is not reloaded.
		if(!IsResume && !IsThirdLogin){
			String userId = SharePreferenceUtil.getString(getActivity(),
					"login_user_id");
			// The token request runs only while logged out; an empty stored id still passes the
			// null check.
			if (!SharePreferenceUtil.getBoolean(getActivity(), "isloginstate")
					&& null != userId)
				RequestManager.getInstance().get(Constants.Net.url + userId, listener, actionId);
			setNoticeCount();
			reload();
			// Notices are fetched with the token already stored under "login_user_token".
			if (SharePreferenceUtil.getBoolean(getActivity(), "isloginstate") && null != userId) {
				String myUrl = Constants.Net.url
						+ SharePreferenceUtil.getString(getActivity(), "login_user_id")
						+ "&token="
						+ SharePreferenceUtil.getString(getActivity(), "login_user_token");
				RequestManager.getInstance().get(myUrl, listenerNotice, actionId);
			}
			// When the application reports it was destroyed, the flag is cleared and the page's
			// onRestoreView() is called.
			if(YsApplication.application.isOnDestroy){
				YsApplication.application.setOnDestroy(false);
				webview.loadUrl("javascript:onRestoreView()");
			}
		}else{
			IsResume=false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		webview.pauseTimers();
		try {
			MiStatInterface.recordPageEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onDestroy() {
		try {
			if (makeatoastreceive != null) {
				getActivity().unregisterReceiver(makeatoastreceive);
			}
		} catch (Exception e) {

		}
		try {
			if (getAreaReceiver != null) {
				getActivity().unregisterReceiver(getAreaReceiver);
			}
		} catch (Exception e) {

		}
		try {
			if (getEXITReceiver != null) {
				getActivity().unregisterReceiver(getEXITReceiver);
			}
		} catch (Exception e) {

		}
		try {
			getActivity().unregisterReceiver(brReload);
		} catch (Exception e) {

		}
		try {
			if (wxlogin != null) {
				getActivity().unregisterReceiver(wxlogin);
			}
		} catch (Exception e) {

		}
		super.onDestroy();
		if (MainActivity.mSsoHandler != null) {
			MainActivity.mSsoHandler = null;
		}
		if (MainActivity.mAuthInfo != null) {
			MainActivity.mAuthInfo = null;
		}
	}

	/**
	 * Reads "token" and stores it only when no token is saved yet, but the notice request always
	 * uses the fresh one: stored "A" and received "B" leave "A" saved while the request carries B.
	 */
	protected void analyticalData(String dataString) {
		String token;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			token = jsonObject.getString("token");
			String tokenString = SharePreferenceUtil.getString(getActivity(),
					"login_user_token");
			if (!StringUtil.isNoBlankAndNoNull(tokenString)) {
				SharePreferenceUtil.setValue(getActivity(), "login_user_token",
						token);
			}
			String myUrl = Constants.Net.url
					+ SharePreferenceUtil.getString(getActivity(),
							"login_user_id") + "&token=" + token;
			RequestManager.getInstance().get(myUrl, listenerNotice, actionId);
			setNoticeCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (makeatoastreceive != null) {
				getActivity().unregisterReceiver(makeatoastreceive);
			}
		} catch (Exception e) {

		}
		try {
			if (getAreaReceiver != null) {
				getActivity().unregisterReceiver(getAreaReceiver);
			}
		} catch (Exception e) {

		}
		try {
			if (getEXITReceiver != null) {
				getActivity().unregisterReceiver(getEXITReceiver);
			}
		} catch (Exception e) {

		}
		try {
			getActivity().unregisterReceiver(brReload);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the "state" boolean, or false when the text is not JSON or has no such key.
	 */
	private Boolean analyse(String response) {
		boolean b = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			b = jsonObject.getBoolean("state");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 判断登录状态
	 */
	private void getLoginState(String url) {
		Class c = WodeFragment.class;
		CookieManager cookieManager = CookieManager.getInstance();
		String CookieStr = cookieManager.getCookie(url);
		LogUtil.e(c, "cookie:" + (CookieStr != null));
		if (null != CookieStr && !CookieStr.equals("")) {
			String myNameString = null;
			String[] myNameArr = null;
			String[] Cookie = null;
			if (CookieStr.contains(";")) {
				Cookie = CookieStr.split(";");
			} else {
				Cookie = new String[] { CookieStr };
			}
			for (int i = 0; i < Cookie.length; i++) {
				if (Cookie[i].contains("Vshop-Member")) {
					c = WodeFragment.class;
					// Limit 2 keeps any "=" inside the value: " Vshop-Member=a=b" gives the value
					// "a=b".
					myNameArr = Cookie[i].split("=", 2);
					myNameString = myNameArr[1];
					LogUtil.e(c, "myNameString found");
					SharePreferenceUtil.setValue(getActivity(), "islogin",
							myNameString);
					String loginUrlString = "https://www.shop.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="
							+ myNameString;
					RequestManager.getInstance().get(loginUrlString, requestListener,
							actionId);
					return;
				}
			}
		} else {
			SharePreferenceUtil.setValue(getActivity(), "isloginstate", false);

		}
	}

	/*
	 * 网络 请求回调
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			Class c = WodeFragment.class;
			boolean isLoginState = analyse(response);
			LogUtil.e(c, "回调获取登录状态：：：" + isLoginState);
			SharePreferenceUtil.setValue(getActivity(), "isloginstate",
					isLoginState);
		}

		@Override
		public void onPrepare() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

		}
	};
	/**
	 * The "com.weldania.ysapp.exitlogin" broadcast sends the WebView to the login page.
	 */
	private BroadcastReceiver getEXITReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			webview.loadUrl(loginUrl);
		}
	};
	/**
	 * lUrl and lastTime hold the last handled URL and its time for the 1000 ms debounce in
	 * shouldOverrideUrlLoading.
	 */
	private String lUrl;

	private long lastTime;

	/**
	 * Refreshes the badge on the "com.emaotiao.ysapp.makeatoast" broadcast.
	 */
	private BroadcastReceiver makeatoastreceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setNoticeCount();
		}
	};
	

	/**
	 * 进入消息通知界面
	 */
	private void goNoticeActivity() {
		Intent intent = new Intent(getActivity(), NoticeActivity.class);
		startActivity(intent);

	}

	/**
	 * 登录成功通知显示小红点
	 * 
	 */
	private void regiterIsShowDot() {
		// Broadcast after login so other screens can show their red dot.
		Intent i_red = new Intent("com.weldania.ysapp.isshowreddot");
		getActivity().sendBroadcast(i_red);
	}

	/**
	 * * 第三方登录 *
	 */
	private static boolean IsThirdLogin=false;
	private static boolean IsResume=false;
	private static JSONObject ThirdLogin;
	public static IWXAPI api;
	// 微信登录
	private BroadcastReceiver  wxlogin = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int isOK = intent.getIntExtra("isOK", 0);
				if(isOK==1){
					String code = intent.getStringExtra("code");
					// First step of the WeChat code exchange; the token reply goes to
					// wxloginFistListener.
					RequestManager.getInstance().get("https://api.weixin.qq.com/sns/oauth2/access_token?appid="+"YOUR_WX_APP_ID"+"&secret="+"YOUR_WX_APP_SECRET"+"&code="+code+"&grant_type=authorization_code", wxloginFistListener, actionId);
					LogUtil.e(WodeFragment.class, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+"YOUR_WX_APP_ID"+"&grant_type=authorization_code");
				}else if(isOK==0){
					Toast.makeText(getActivity(), "微信登录已取消", Toast.LENGTH_LONG).show();
					webview.loadUrl("javascript:hideLoading()");
					IsThirdLogin = false;
				}else{
					Toast.makeText(getActivity(), "微信登录失败", Toast.LENGTH_LONG).show();
					webview.loadUrl("javascript:hideLoading()");
					IsThirdLogin = false;
				}
			} catch (Exception e) {
				IsThirdLogin = false;
			}
		}
	};
	//微信登录
	RequestListener wxloginFistListener   = new RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if(null==response || response.equals("")){
				return;
			}
			
			try {
				JSONObject json = new JSONObject(response);
				String access_token = json.optString("access_token", "");
				String openId = json.optString("openid", "");
				if(!access_token.equals("") && !openId.equals("")){
					RequestManager.getInstance().get("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openId, wxloginGetUserInfoListener, actionId);
					LogUtil.e(WodeFragment.class, "https://api.weixin.qq.com/sns/userinfo?openid="+openId);
				}
			} catch (Exception e) {
				webview.loadUrl("javascript:hideLoading()");
				IsThirdLogin = false;
			}
		}

		@Override
		public void onPrepare() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			webview.loadUrl("javascript:hideLoading()");
			IsThirdLogin = false;
		}
	};
	//微信登录
	RequestListener wxloginGetUserInfoListener   = new RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			IsResume = true;
			webview.loadUrl("javascript:hideLoading()");
			webview.loadUrl(thirdLoginScript("wx", response));
			IsThirdLogin = false;
			LogUtil.e(WodeFragment.class, "微信登录成功response::"+response+" \n---------javascript:"+ThirdLogin.optString("callback", "CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType", "wx")+"\","+response+")");
		}

		@Override
		public void onPrepare() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			webview.loadUrl("javascript:hideLoading()");
			IsThirdLogin = false;
		}
	};
	// QQ登录
	private static Tencent mTencent;
	/**
	 * Runs only for a non-empty JSON result: sets token and openid on mTencent, then asks for the
	 * user profile.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			LogUtil.e(WodeFragment.class, "loginListener:doComplete");
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (MainActivity.mSsoHandler != null) {
			MainActivity.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}

	/**
	 * QQ登录
	 */
	public void loginQQ() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		}
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(getActivity());
			mTencent.login(this, "all", loginListener);
		}
	}

	/**
	 * A null or empty JSON result counts as a failure; anything else is cast to JSONObject and
	 * passed to doComplete.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				webview.loadUrl("javascript:hideLoading()");
				Toast.makeText(getActivity(), "QQ登录失败",
						Toast.LENGTH_SHORT).show();
				IsThirdLogin = false;
			}else{
				JSONObject jsonResponse = (JSONObject) response;
				if (null!= jsonResponse && jsonResponse.length() == 0) {
					webview.loadUrl("javascript:hideLoading()");
					Toast.makeText(getActivity(), "QQ登录失败",
							Toast.LENGTH_SHORT).show();
					IsThirdLogin = false;
				}else{
					doComplete((JSONObject) response);
				}
			}
		}

		protected void doComplete(JSONObject response) {
		}
		@Override
		public void onError(UiError e) {
			webview.loadUrl("javascript:hideLoading()");
			Toast.makeText(getActivity(), "QQ登录失败",
					Toast.LENGTH_SHORT).show();
			IsThirdLogin = false;
		}
		@Override
		public void onCancel() {
			webview.loadUrl("javascript:hideLoading()");
			Toast.makeText(getActivity(), "QQ登录已取消",
					Toast.LENGTH_SHORT).show();
			IsThirdLogin = false;
		}
	}

	/**
	 * Missing keys become empty strings. QQOpenId is kept for mQQHandler, which adds it to the
	 * profile as "openID".
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			LogUtil.e(WodeFragment.class, "openid:"+jsonObject.optString("openid", ""));
			String token = jsonObject.optString("access_token", "");
			String expires = jsonObject.optString("expires_in", "");
			QQOpenId = jsonObject.optString("openid", "");
			mTencent.setAccessToken(token, expires);
			mTencent.setOpenId(QQOpenId);
		} catch (Exception e) {
			IsThirdLogin = false;
		}
	}

	static String QQOpenId;

	/**
	 * 拼接第三方登录回调脚本
	 */
	private static String thirdLoginScript(String defaultType, String response) {
		String callback = ThirdLogin.optString("callback", "CheckOtherLogin");
		if (!callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			callback = "CheckOtherLogin";
		}
		return "javascript:" + callback + "("
				+ JSONObject.quote(ThirdLogin.optString("loginType", defaultType))
				+ "," + response + ")";
	}

	/**
	 * 获取用户信息
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					Message msg = new Message();
					msg.obj = "把手机时间改成获取网络时间";
					msg.what = 1;
					mQQHandler.sendMessage(msg);
				}
				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mQQHandler.sendMessage(msg);
				}
				@Override
				public void onCancel() {
					Message msg = new Message();
					msg.obj = "获取用户信息失败";
					msg.what = 2;
					mQQHandler.sendMessage(msg);
				}
			};
			UserInfo mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	/**
	 * Always hides the loading overlay first. For what 0 it adds openID to the profile and calls
	 * the page callback; 1 and 2 show msg.obj as a toast.
	 */
	Handler mQQHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			webview.loadUrl("javascript:hideLoading()");
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				try {
					// A failed put is ignored and the profile is sent without openID.
					response.put("openID", QQOpenId);
				} catch (JSONException e) {
				}
				IsResume = true;
				webview.loadUrl(thirdLoginScript("qq", response.toString()));
				IsThirdLogin = false;
				LogUtil.e(WodeFragment.class, "QQ登录成功response::"+response+" \n---------javascript:"+ThirdLogin.optString("callback", "CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType", "qq")+"\","+response.toString()+")");
			} else if (msg.what == 1) {
				IsThirdLogin = false;
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				IsThirdLogin = false;
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * ――――――――微博―――――――
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onWeiboException(WeiboException exception) {
			webview.loadUrl("javascript:hideLoading()");
			Toast.makeText(getActivity(), "微博登录失败", Toast.LENGTH_SHORT).show();
			IsThirdLogin = false;
		}
		@Override
		public void onComplete(Bundle bundle) {
			final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
			if (accessToken.isSessionValid()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						UsersAPI usersAPI = new UsersAPI(accessToken);
						long uid = Long.valueOf(accessToken.getUid());
						usersAPI.show(uid, new SinaRequestListener());
					}
				}).start();
			}
		}

		@Override
		public void onCancel() {
			webview.loadUrl("javascript:hideLoading()");
			IsThirdLogin = false;
			Toast.makeText(getActivity(), "微博登录已取消", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same ending as the WeChat and QQ paths: hides loading, calls the page callback with the raw
	 * profile JSON and sets IsResume.
	 */
	public class SinaRequestListener implements
			com.sina.weibo.sdk.net.RequestListener {
		@Override
		public void onComplete(String response) {
			IsResume = true;
			webview.loadUrl("javascript:hideLoading()");
			webview.loadUrl(thirdLoginScript("weibo", response));
			IsThirdLogin = false;
			LogUtil.e(WodeFragment.class, "微博登录成功response::"+response+" \n---------javascript:"+ThirdLogin.optString("callback", "CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType", "weibo")+"\","+response+")");
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
			webview.loadUrl("javascript:hideLoading()");
			IsThirdLogin = false;
		}
	}
}
