package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebClomeClient;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.act.infoPic.PhotosDetailActivity;
import com.weldania.ysapp.act.infoPicPage.ImagePagerActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.asynctask.MyAsynaTask;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.http.UploadFileTask;
import com.weldania.ysapp.operatio.MapItem;
import com.weldania.ysapp.operatio.SHARE_ITEM;
import com.weldania.ysapp.operatio.ShareInfo;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbFileUtil;
import com.weldania.ysapp.util.AbStrUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.Escape;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.NoticeUtil;
import com.weldania.ysapp.util.PhotoUtils;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ShareWeChatUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.WebviewCleanUtil;
import com.weldania.ysapp.util.showweb.WebUtil;
import com.weldania.ysapp.view.SelectImagePopupWindow;
import com.weldania.ysapp.view.SelectPWServicePoint;
import com.weldania.ysapp.view.SelectPWShare;
import com.weldania.ysapp.view.SelectPopupWindow;
import com.weldania.ysapp.weibo.WeiBoUtil;
import com.dalterix.areadao.Setting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

@BaseBindActivity.BindLayout(layoutId=R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements View.OnClickListener ,IWeiboHandler.Response {
	private ValueCallback<Uri> mUploadMessage;
	private String doSharefunction="javascript:getImgPath()";
	private String doShareLoadFunction="javascript:void(getShareInfo())";
	private Bitmap bitmap;
	private String imageUrlString="";
	private String jiujiaoTitleString="";
	private int actionId=1;
	


	public static String wechatFlag="weixin";
	public static String weboFlag="weibo";
	
	private String dataString;
	private String shareUrlString="";
	
	private String cancleEditString="js-call://returnPreviousPage";
	private String queryShouHuoString="js-call://ConfirmReceipt";
	private String exitString="js-call://resignResult";
	private String cleanCacheString="js-call://cleanCache";
	private String locationString="js-call://setLocation";
	private String showCoupcon="js-call://showCoupcon";
	private String orderCheck="js-call://orderCheck";
	
	@BindView(viewId = R.id.tv_jiangpinlist)
	private TextView tv_jiangpinlist;
	@BindView(viewId = R.id.baojianjiu_iv)
	private ImageView   baojianIv;
	@BindView(viewId = R.id.maotaigufen_iv)
	private ImageView   gufenIv;
	@BindView(viewId = R.id.jikaigongsi_iv)
	private ImageView    jikaiIv;
	@BindView(viewId = R.id.putaojiu_iv)
	private ImageView    putaojiuIv;
	@BindView(viewId = R.id.xijiu_iv)
	private ImageView    xijiuIv;
	@BindView(viewId = R.id.jikaigongsi_tv)
	private TextView      jikaiTv;
	@BindView(viewId = R.id.tv_title)
	private TextView       tvTitle;
	@BindView(viewId = R.id.maotaigufen_tv)
	private TextView      gufenTv;
	@BindView(viewId = R.id.xijiu_tv)
	private TextView        xijiuTv;
	@BindView(viewId = R.id.baojianjiu_tv)
	private TextView        baojianTv;
	@BindView(viewId = R.id.putaojiu_tv)
	private TextView        putaojiuTv;
	@BindView(viewId = R.id.dingbu_relative)
	private RelativeLayout  dingbuLayout;
	@BindView(viewId = R.id.drawer_layout)
	private DrawerLayout       mDrawerLayout;
	@BindView(viewId = R.id.tv_cancle)
	private TextView      cancleTv;
	@BindView(viewId = R.id.tv_delete)
	private TextView     deleteTv;
	@BindView(viewId = R.id.progress)
 	private View  proView;
 	@BindView(viewId = R.id.webview)
	private WebView webView;
 	@BindView(viewId = R.id.mainLlayout)
	private LinearLayout mainLayout;
 	@BindView(viewId = R.id.tv_share)
 	private TextView  shareTv;
 	@BindView(viewId = R.id.tv_test)
 	private TextView  tvTest;
 	@BindView(viewId = R.id.tv_dingdanzhongxin)
 	private TextView        orderListCenterTv;
 	@BindView(viewId = R.id.tv_jiangpin)
 	private TextView        jiangpinTv;

	private int sharePara=0x1000;

	public static SsoHandler mSsoHandler;
	
	private boolean toAlipay;
	private Boolean isDianjiFinish=false;
	private String goBack="js-call://goBack";
	private String toweixinImg="js-call://shareImg-weixin:";
	private String toweiboImg="js-call://shareImg-weibo:";
	private Boolean isWeixin=true;

	private String toWeiXinFriends="js-call://toWeixinFriends";
	private String toQQ="js-call://toQQ";
	private String toWeiXinString="js-call://toWeixin";
	private String toWeiBoString="js-call://toWeiBo";
	
	private int ImgShareTextType=1000;
	public static IWXAPI api; 
	public static WeiboAuth.AuthInfo mAuthInfo;

	private String PIC_URL="";
	
	static String QQOpenId;
	private static Tencent mTencent;
	private static IWeiboShareAPI mWeiboShareAPI;
	private static JSONObject ThirdLogin;

	private int mSelectNum=0;
	private SelectPopupWindow menuWindow;
	private SelectPWShare menuWindowSh;
	private SelectPWServicePoint menuWindowServicePoint;
	private SelectImagePopupWindow selectImagePopupWindow;
	
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	private MapItem mapItem;
	private String colorRed;
	private String lastUrl;
	private String uperLastUrl;
	private boolean isInloading;
	private Context mContext;
	private ImageLoader imageLoader;
	private ShareInfo shareInfo;
	MediaPlayer player;

	public ShowWebActivity() {
		COMMAND_FINISH = 1;
		COMMAND_RELOAD = 2;
		COMMAND_FINISH_ALL = 3;
		RETURN_URL_CODE = 100;
		mhandler = new Handler();
		colorWhite = "#ffffff";
		colorRed = "#cd2836";
		mShakeListener = null;
		QQApp_ID = "QQ_APP_ID";
		isfullscreen = false;
		lastTimeYao = 0L;
		mTime = 10000;
		listener = new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {

			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				
			}
		};
		drawerLayoutOnClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
				mainLayout.setFocusable(false);
			}
		};
		handler = new Handler();
		updateThread = new Runnable() {
			
			@Override
			public void run() {
				AppManager.getAppManager().finishActivity();
			}
		};
		BaseUiListener = new IUiListener() {
			
			@Override
			public void onCancel() {
				Toast.makeText(ShowWebActivity.this, "分享操作已取消", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onError(UiError uiError) {
				Toast.makeText(ShowWebActivity.this, "分享失败，请重试", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(Object response) {
				String CancelShare="javascript:CancelShare()";
				webView.loadUrl(CancelShare);
				webView.loadUrl("javascript:onShareSuccees('qq')");
				Toast.makeText(ShowWebActivity.this, "分享成功", Toast.LENGTH_LONG).show();
				LogUtil.e(ShowWebActivity.class,"QQ分享：javascript:onShareSuccees('qq')");
			}
		};
		ResultCode = "";
		FILECHOOSER_RESULTCODE = 1234;
		wcc = new YsAppWebClomeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (view != null && view.getUrl() != null) {
					if (view.getUrl().contains("/page/Category/contraction.html?cat=list1")) {
						ShowWebActivity.this.tvTitle.setText("茅台酒");
					} else if (view.getUrl().contains("/page/Category/contraction.html?cat=list2")) {
						ShowWebActivity.this.tvTitle.setText("股份系列酒");
					} else if (view.getUrl().contains("/page/Category/contraction.html?categoryId=82")) {
						ShowWebActivity.this.tvTitle.setText("保健酒业公司产品");
					} else if (view.getUrl().contains("/page/Category/contraction.html?categoryId=87")) {
						ShowWebActivity.this.tvTitle.setText("技术开发公司产品");
					} else if (view.getUrl().contains("/page/Category/contraction.html?categoryId=89")) {
						ShowWebActivity.this.tvTitle.setText("昌黎葡萄酒业公司产品");
					} else if (!title.contains(Constants.Net.HEAD)) {
						ShowWebActivity.this.tvTitle.setText(title);
					} else {
						LogUtil.e(ShowWebActivity.class, "错误标题~" + title);
					}
				} else if (!title.contains(Constants.Net.HEAD)) {
					ShowWebActivity.this.tvTitle.setText(title);
				} else {
					LogUtil.e(ShowWebActivity.class, "错误标题~" + title);
				}
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				ShowWebActivity.this.mUploadMessage = uploadMsg;
				Intent intent = new Intent(ShowWebActivity.this, SelectImageActivity.class);
				ShowWebActivity.this.startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), 1234);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg, acceptType, "capture");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "", "");
			}
		};
		papeType = null;
		papeParams = null;
		wc = new YsAppWebclient(proView, this) {
			private String errUrl;
			private String errorForToFor;
			private String lUrl;
			private long lastTime;
			private String local = "file:///android_asset/error.html";
			private String errorforTfor = "file:///android_asset/404.html";
			private long realnametime = 0L;
			private long tuihuanuuotime = 0L;
			private long userinfotime = 0L;

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.stopLoading();
				errUrl = failingUrl;
				errorForToFor = failingUrl;
				ShowWebActivity.this.addGuideImage(0);
				ShowWebActivity.this.setGuideResId(0);
				view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
				// -2: host lookup failed, -10: unsupported scheme
				if (errorCode == -2) {
					view.loadUrl(local);
				} else if (errorCode == -10) {
					view.loadUrl(errorforTfor);
				}
			}

			@Override
			public void onPageStarted(WebView view, final String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.e(ShowWebActivity.class, "onPageStarted()+url::" + url);
				if (url.contains("newpay/OrderPay.aspx?") && url.contains("status=2") && !url.contains("appType=1")) {
					view.loadUrl(url + "&appType=1");
				}
				if (url.equals(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Prize/MyPrize.html?type=201502")) {
					((TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist)).setText("积分抽奖");
				} else {
					((TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist)).setText("全部");
				}
				if (url.contains("/page/PersonalCenter/UserInfo/MemberRealName.html?edit=true")) {
					SharePreferenceUtil.setValue(ShowWebActivity.this, "realname", "1");
				}
				ShowWebActivity.this.isInloading = true;
				ShowWebActivity.this.lastUrl = url;
				ShowWebActivity.this.uperLastUrl = ShowWebActivity.this.lastUrl.toUpperCase();
				if (url.contains("/PayIcbcReturn.aspx?")) {
					LogUtil.e(ShowWebActivity.class, "PayIcbcReturn2");
					SharePreferenceUtil.setValue(ShowWebActivity.this, "istitleshow", "");
				}
				if (url.contains("PayReturn.aspx")) {
					LogUtil.e(ShowWebActivity.class, "PayIcbcReturn2");
					SharePreferenceUtil.setValue(ShowWebActivity.this, "istitleshow", "");
				}
				if (url.contains("mallhome-search.html")) {
					ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
				}
				if (url.contains("hasTitle=0")) {
					LogUtil.e(ShowWebActivity.class, "hasTitle=0");
					SharePreferenceUtil.setValue(ShowWebActivity.this, "istitleshow", "istitleshow");
				}
				if (ShowWebActivity.this.startWith("https://www.shop.example/WapShop/FinishOrder.aspx")
						&& url.contains("status=1")) {
					ShowWebActivity.this.toAlipay = true;
				}
				if (ShowWebActivity.this.uperLastUrl.contains("newpay/OrderPay.aspx") && url.contains("status=1")) {
					ShowWebActivity.this.toAlipay = true;
				}
				if (!url.contains(Constants.Net.DOMAIN_NAME + "/page/Article/articleDetails.html?")
						&& !url.contains(Constants.Net.DOMAIN_NAME + "/page/Found/marketActivity.html?")
						&& !ShowWebActivity.this.startWith(Constants.Net.DOMAIN_NAME + "/page/Found/wineCellarDetails.html?")) {
					ShowWebActivity.this.shareTv.setVisibility(View.GONE);
				} else {
					ShowWebActivity.this.shareTv.setVisibility(View.VISIBLE);
					ShowWebActivity.this.shareTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowWebActivity.this.shareUrlString = url;
							ShowWebActivity.this.menuWindow = new SelectPopupWindow(ShowWebActivity.this,
									ShowWebActivity.this.itemsOnClick);
							ShowWebActivity.this.menuWindow.showAtLocation(ShowWebActivity.this.findViewById(R.id.reMain),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				}
				ShowWebActivity.this.doReflush();
				ShowWebActivity.this.dofenlei();
				ShowWebActivity.this.doFenleiClick();
				ShowWebActivity.this.doLinOut();
				ShowWebActivity.this.doJiuJiao();
				doIcbc();
				ShowWebActivity.this.doDeleteNotice(url);
			}

			private void doIcbc() {
				if (ShowWebActivity.this.webView != null && ShowWebActivity.this.webView.getUrl() != null
						&& ShowWebActivity.this.webView.getUrl().contains("mywap2.icbc.com.cn")) {
					ShowWebActivity.this.tvTitle.setText("icbc");
				}
			}

			private void doDaKaJiLu() {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.e(ShowWebActivity.class, "onPageFinished()+url::" + url);
				doIcbc();
				if (url.contains("/page/Notice/noticeInfo.html")) {
					String id = NoticeUtil.getValueFromUrl(url, "msgId");
					if (id != null && !id.equals("")) {
						SQLfangfa.setIsReaded(ShowWebActivity.this.getApplicationContext(), id);
					}
				}
				if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(ShowWebActivity.this, "istitleshow"))) {
					ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
				} else if (!url.contains("page/Tourism/upload.html") && !url.contains("/page/Tourism/scanBigImg.html?")
						&& !url.contains("mallhome-search.html")) {
					ShowWebActivity.this.dingbuLayout.setVisibility(View.VISIBLE);
				} else {
					ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
				}
				ShowWebActivity.this.doShareLoad(url);
				ShowWebActivity.this.doServicePoint(url);
				ShowWebActivity.this.doNewVersion(url);
				ShowWebActivity.this.doUploadImg(url);
				ShowWebActivity.this.getLoginState(url);
				ShowWebActivity.this.doReflush();
				ShowWebActivity.this.doShare();
				ShowWebActivity.this.doJiangPin();
				ShowWebActivity.this.doShhSelect();
				ShowWebActivity.this.doFaPiaoManager();
				ShowWebActivity.this.doJiangPinList();
				ShowWebActivity.this.doJiFen();
				ShowWebActivity.this.DoYaoYiYao();
				doDaKaJiLu();
				ShowWebActivity.this.dofenlei();
				ShowWebActivity.this.doFenleiClick();
				ShowWebActivity.this.doLinOut();
				if (url.contains("page/qrCode/orderCheckReslut.html")) {
					ShowWebActivity.this.webView.loadUrl("javascript:getScanReturnCode("
							+ JSONObject.quote(ShowWebActivity.this.ResultCode) + ")");
				}
				if (url.contains("/page/Found/dropsTaxi.html")) {
					String loaddidiString = "javascript: GetLngLat('" + ShowWebActivity.this.lon + "','"
							+ ShowWebActivity.this.lat + "','" + ShowWebActivity.this.areaCode + "')";
					ShowWebActivity.this.webView.loadUrl(loaddidiString);
				}
				if (url.contains("buyInquiryIndex.html")) {
					String loaddidiString = "javascript: GetLngLat('" + ShowWebActivity.this.lon + "','"
							+ ShowWebActivity.this.lat + "','" + ShowWebActivity.this.areaCode + "')";
					ShowWebActivity.this.webView.loadUrl(loaddidiString);
				}
				if (ShowWebActivity.this.startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/UserInfo/MemberSettings.html")) {
					try {
						String cacheSize = WebviewCleanUtil.getTotalCacheSize(ShowWebActivity.this);
						String loadCacheData = "javascript:setCacheSize('" + cacheSize + "')";
						ShowWebActivity.this.webView.loadUrl(loadCacheData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean pushSwitch = Setting.getBoolean(ShowWebActivity.this.getApplicationContext(), "mipshuSwich", true);
					ShowWebActivity.this.webView.loadUrl("javascript:showtui(" + pushSwitch + ")");
					String version = YsApplication.application.getVersion();
					boolean isupdate = SharePreferenceUtil.getBoolean(ShowWebActivity.this, "isupdate");
					String loadIsUpdate = "javascript:isUpdate('" + isupdate + "','" + version + "')";
					ShowWebActivity.this.webView.loadUrl(loadIsUpdate);
				}
				if (!url.contains(Constants.Net.DOMAIN_NAME + "/page/Article/articleDetails.html?")
						&& !url.contains(Constants.Net.DOMAIN_NAME + "/page/Found/marketActivity.html?")
						&& !ShowWebActivity.this.startWith(Constants.Net.DOMAIN_NAME + "/page/Found/wineCellarDetails.html?")) {
					ShowWebActivity.this.shareTv.setVisibility(View.GONE);
				} else {
					ShowWebActivity.this.shareTv.setVisibility(View.VISIBLE);
					ShowWebActivity.this.shareTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowWebActivity.this.menuWindow = new SelectPopupWindow(ShowWebActivity.this,
									ShowWebActivity.this.itemsOnClick);
							ShowWebActivity.this.menuWindow.showAtLocation(ShowWebActivity.this.findViewById(R.id.reMain),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				}
				ShowWebActivity.this.isInloading = false;
				ShowWebActivity.this.tvTest.setText(url);
				if (ShowWebActivity.this.startWith("https://www.shop.example/WapShop/FinishOrder.aspx")
						&& url.contains("status=1")) {
					ShowWebActivity.this.toAlipay = false;
				}
				if (ShowWebActivity.this.uperLastUrl.contains("newpay/OrderPay.aspx") && url.contains("status=1")) {
					ShowWebActivity.this.toAlipay = false;
				}
				if (ShowWebActivity.this.startWith(Constants.Net.DOMAIN_NAME + "/page/Help/aboultUs.html")
						|| ShowWebActivity.this.startWith(Constants.Net.DOMAIN_NAME + "/page/Help/share.html")) {
					String version = YsApplication.application.getVersion();
					ShowWebActivity.this.webView.loadUrl("javascript:setVision('" + version + "')");
				}
				if (ShowWebActivity.this.startWith(local)) {
					ShowWebActivity.this.webView.loadUrl("javascript:setUrl(" + JSONObject.quote(errUrl) + ")");
				}
				ShowWebActivity.this.startWith(errorforTfor);
				ShowWebActivity.this.doJiuJiao();
			}

			public void sendSMS(String phoneNumber, String message) {
				Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", message);
				ShowWebActivity.this.startActivityForResult(mIntent, 4011);
			}

			private void share2weixin(int flag, SHARE_ITEM share) {
				if (!ShowWebActivity.api.isWXAppInstalled()) {
					Toast.makeText(ShowWebActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = share.getLink();
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = share.getTitle();
					msg.description = share.getContent();
					Bitmap thumb = BitmapFactory.decodeResource(ShowWebActivity.this.getResources(), R.drawable.logo);
					msg.setThumbImage(thumb);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = flag;
					ShowWebActivity.api.sendReq(req);
				}
			}

			private void onClickShare(SHARE_ITEM share) {
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", share.getTitle());
				params.putString("summary", share.getContent());
				params.putString("targetUrl", share.getLink());
				params.putString("imageUrl", share.getPicl());
				params.putString("appName", ShowWebActivity.this.getResources().getString(R.string.app_name));
				ShowWebActivity.mTencent.shareToQQ(ShowWebActivity.this, params, ShowWebActivity.this.BaseUiListener);
			}

			private void playSound(String path) {
				if (ShowWebActivity.this.player != null) {
					ShowWebActivity.this.player.release();
					ShowWebActivity.this.player = null;
				}
				ShowWebActivity.this.player = new MediaPlayer();
				try {
					ShowWebActivity.this.player.setDataSource(path);
					ShowWebActivity.this.player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ShowWebActivity.this.player.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				String currentUrl = view.getUrl();
				LogUtil.e(ShowWebActivity.class, AppManager.getAppManager().getActivitySize() + "UrlLoading=" + url);
				boolean handled;
				// the same url requested again within a second is swallowed
				if (lUrl != null && lUrl.equals(url) && System.currentTimeMillis() - lastTime < 1000L) {
					handled = true;
				} else {
					if (view.getUrl().contains("userLogin.html") && url.contains("productDetails.html")) {
						AppManager.getAppManager().finishFromActivity();
						AppManager.getAppManager().finishActivity();
					}
					if (url != null && url.contains("js-call:Fullscreen")) {
						ShowWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
						ShowWebActivity.this.webView.loadUrl("javascript:void(__Fullscreen())");
						ShowWebActivity.this.isfullscreen = true;
						handled = true;
					} else if (url != null && url.contains("js-call:ExitFullscreen")) {
						ShowWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						ShowWebActivity.this.dingbuLayout.setVisibility(View.VISIBLE);
						ShowWebActivity.this.webView.loadUrl("javascript:void(__ExitFullscreen())");
						ShowWebActivity.this.isfullscreen = false;
						handled = true;
					} else if (url.contains("js-call://tn/")) {
						// UnionPay: the rest of the url is a json with tn, orderId and the return url
						String jsonStr = url.substring(13);
						try {
							JSONObject json = new JSONObject(jsonStr);
							String backUrl = json.optString("url", "");
							String orderid = json.optString("orderId", "");
							String tn = json.optString("tn", "");
							SharePreferenceUtil.setValue(ShowWebActivity.this, "orderid", orderid);
							SharePreferenceUtil.setValue(ShowWebActivity.this, "backurl", backUrl);
							UPPayAssistEx.startPay(ShowWebActivity.this, null, null, tn, "00");
						} catch (Exception e) {
							e.printStackTrace();
						}
						handled = true;
					} else if (url.equals(Constants.Net.DOMAIN_TMALL)) {
						ShowWebActivity.this.isDianjiFinish = false;
						AppManager.getAppManager().finishActivity();
						BaseActivity.acts.remove(ShowWebActivity.this);
						AppManager.getAppManager().closeOutOneWebActivity();
						Intent in = new Intent("com.emaotiao.ysapp.tomain");
						in.putExtra("data", 0);
						ShowWebActivity.this.sendBroadcast(in);
						ShowWebActivity.this.finish();
						handled = true;
					} else if (url.equals(Constants.Net.DOMAIN_JINGPIN)) {
						ShowWebActivity.this.isDianjiFinish = false;
						AppManager.getAppManager().finishActivity();
						BaseActivity.acts.remove(ShowWebActivity.this);
						AppManager.getAppManager().closeOutOneWebActivity();
						Intent in = new Intent("com.emaotiao.ysapp.tomain");
						in.putExtra("data", 1);
						ShowWebActivity.this.sendBroadcast(in);
						ShowWebActivity.this.finish();
						handled = true;
					} else if (url.equals(Constants.Net.DOMAIN_FOUND)) {
						ShowWebActivity.this.isDianjiFinish = false;
						AppManager.getAppManager().finishActivity();
						BaseActivity.acts.remove(ShowWebActivity.this);
						AppManager.getAppManager().closeOutOneWebActivity();
						Intent in = new Intent("com.emaotiao.ysapp.tomain");
						in.putExtra("data", 2);
						ShowWebActivity.this.sendBroadcast(in);
						ShowWebActivity.this.finish();
						handled = true;
					} else if (url.equals(Constants.Net.DOMAIN_WODE)) {
						ShowWebActivity.this.isDianjiFinish = false;
						AppManager.getAppManager().finishActivity();
						BaseActivity.acts.remove(ShowWebActivity.this);
						AppManager.getAppManager().closeOutOneWebActivity();
						Intent in = new Intent("com.emaotiao.ysapp.tomain");
						in.putExtra("data", 3);
						ShowWebActivity.this.sendBroadcast(in);
						ShowWebActivity.this.finish();
						handled = true;
					} else if (url.contains(ShowWebActivity.this.goBack)) {
						AppManager.getAppManager().finishActivity();
						handled = true;
					} else if (url.contains("/BrandHome.html")) {
						AppManager.getAppManager().closeOutOneWebActivity();
						Intent in = new Intent("com.weldania.ysapp.jingpinonload");
						ShowWebActivity.this.sendBroadcast(in);
						ShowWebActivity.this.finish();
						handled = true;
					} else {
						if (url.contains("newpay/OrderPay.aspx?") && url.contains("status=2")
								&& !url.contains("appType=1")) {
							url = url + "&appType=1";
						}
						if (url.contains("js-menu")) {
							ShowWebActivity.this.setRightTop(url);
							handled = true;
						} else if (url.contains("js-tabbaritem")) {
							if (url.contains("js-tabbaritem://item0")) {
								ShowWebActivity.this.isDianjiFinish = false;
								AppManager.getAppManager().finishActivity();
								BaseActivity.acts.remove(ShowWebActivity.this);
								AppManager.getAppManager().closeOutOneWebActivity();
								Intent in = new Intent("com.emaotiao.ysapp.tomain");
								in.putExtra("data", 0);
								ShowWebActivity.this.sendBroadcast(in);
								ShowWebActivity.this.finish();
							} else if (url.contains("js-tabbaritem://item1")) {
								ShowWebActivity.this.isDianjiFinish = false;
								AppManager.getAppManager().finishActivity();
								BaseActivity.acts.remove(ShowWebActivity.this);
								AppManager.getAppManager().closeOutOneWebActivity();
								Intent in = new Intent("com.emaotiao.ysapp.tomain");
								in.putExtra("data", 1);
								ShowWebActivity.this.sendBroadcast(in);
								ShowWebActivity.this.finish();
							} else if (url.contains("js-tabbaritem://item2")) {
								ShowWebActivity.this.isDianjiFinish = false;
								AppManager.getAppManager().finishActivity();
								BaseActivity.acts.remove(ShowWebActivity.this);
								AppManager.getAppManager().closeOutOneWebActivity();
								Intent in = new Intent("com.emaotiao.ysapp.tomain");
								in.putExtra("data", 2);
								ShowWebActivity.this.sendBroadcast(in);
								ShowWebActivity.this.finish();
							} else if (url.contains("js-tabbaritem://item3")) {
								ShowWebActivity.this.isDianjiFinish = false;
								AppManager.getAppManager().finishActivity();
								BaseActivity.acts.remove(ShowWebActivity.this);
								AppManager.getAppManager().closeOutOneWebActivity();
								Intent in = new Intent("com.emaotiao.ysapp.tomain");
								in.putExtra("data", 3);
								ShowWebActivity.this.sendBroadcast(in);
								ShowWebActivity.this.finish();
							}
							handled = true;
						} else if (url.contains("js-share:")) {
							handled = true;
						} else {
							LogUtil.e(ShowWebActivity.class, "UrlLoading=" + url + "::::::view.geturl:" + view.getUrl());
							if (url.contains("js-call://getContact")) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_PICK);
								intent.setType("vnd.android.cursor.dir/phone_v2");
								ShowWebActivity.this.startActivityForResult(intent, 1013);
								handled = true;
							} else if (url.contains(ShowWebActivity.this.audioPlay)) {
								LogUtil.e(ShowWebActivity.class, url.substring(24));
								playSound(url.substring(24));
								ShowWebActivity.this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										Log.d("tag", "播放完毕");
										view.loadUrl(ShowWebActivity.this.onAudioPlayEnd);
									}
								});
								handled = true;
							} else if (url.contains(ShowWebActivity.this.audioPausen)) {
								// toggles between pause and play
								if (ShowWebActivity.this.player != null && ShowWebActivity.this.player.isPlaying()) {
									ShowWebActivity.this.player.pause();
								} else if (ShowWebActivity.this.player != null && !ShowWebActivity.this.player.isPlaying()) {
									ShowWebActivity.this.player.start();
								}
								handled = true;
							} else if (url.contains(ShowWebActivity.this.audioStop)) {
								if (ShowWebActivity.this.player != null && ShowWebActivity.this.player.isPlaying()) {
									ShowWebActivity.this.player.stop();
								}
								handled = true;
							} else {
								if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(ShowWebActivity.this, "istitleshow"))) {
									LogUtil.e(ShowWebActivity.class, "UrlLoading顶部不要");
									ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
								} else if (!url.contains("page/Tourism/upload.html")
										&& !url.contains("/page/Tourism/scanBigImg.html?")
										&& !currentUrl.contains("mallhome-search.html")) {
									LogUtil.e(ShowWebActivity.class, "UrlLoading顶部不要~~~");
									ShowWebActivity.this.dingbuLayout.setVisibility(View.VISIBLE);
								} else {
									ShowWebActivity.this.dingbuLayout.setVisibility(View.GONE);
									LogUtil.e(ShowWebActivity.class, "UrlLoading顶部需要~~~");
								}
								if (url.contains("FailsSign=2")) {
									AppManager.getAppManager().finishFromActivity();
								}
								if (url.contains("/page/PersonalCenter/luckyMoney/getBanlanceSuccess.html?")
										&& view.getUrl().contains("/page/PersonalCenter/luckyMoney/getBanlance.html")) {
									handled = false;
								} else if (ShowWebActivity.this.webView.getUrl() != null
										&& ShowWebActivity.this.webView.getUrl().contains("InvoiceAdd.html")
										&& url.contains("InvoiceSelecte.html")) {
									AppManager.getAppManager().finishFromActivity();
									handled = false;
								} else if (ShowWebActivity.this.webView.getUrl() != null
										&& ShowWebActivity.this.webView.getUrl().contains("InvoiceAdd.html")
										&& url.contains("InvoiceSelecte.html")) {
									AppManager.getAppManager().finishFromActivity();
									handled = false;
								} else if (ShowWebActivity.this.webView.getUrl() != null
										&& ShowWebActivity.this.webView.getUrl().contains("InvoiceEdit.html")
										&& url.contains("InvoiceSelecte.html")) {
									AppManager.getAppManager().finishFromActivity();
									handled = false;
								} else if (ShowWebActivity.this.webView.getUrl() != null
										&& ShowWebActivity.this.webView.getUrl().contains("complaint.html")
										&& url.contains("complaintList.html")) {
									AppManager.getAppManager().finishFromActivity();
									handled = false;
								} else if (ShowWebActivity.this.webView.getUrl() != null
										&& (ShowWebActivity.this.webView.getUrl().contains("InvoiceSelecte.html")
										|| ShowWebActivity.this.webView.getUrl().contains("selectAddress.html")
										|| ShowWebActivity.this.webView.getUrl().contains("paymentDeliveryMode.html"))
										&& url.contains("buyInquiryIndex.html")) {
									AppManager.getAppManager().finishFromActivity();
									handled = false;
								} else if (url.contains("js-call://WXPay/")) {
									String str = url.substring(16, url.length());
									if (str.contains("{")) {
										LogUtil.e(ShowWebActivity.class, "str.contains " + str);
										try {
											JSONObject json = new JSONObject(str);
											ShowWebActivity.api = WXAPIFactory.createWXAPI(ShowWebActivity.this, "WECHAT_APP_ID");
											ShowWebActivity.api.registerApp("WECHAT_APP_ID");
											boolean isPaySupported;
											if (ShowWebActivity.api.getWXAppSupportAPI() >= 570425345) {
												isPaySupported = true;
											} else {
												isPaySupported = false;
											}
											if (isPaySupported) {
												if (json != null && !json.has("retcode")) {
													PayReq req = new PayReq();
													req.appId = "WECHAT_APP_ID";
													req.partnerId = json.getString("partnerid");
													req.prepayId = json.getString("prepayid");
													req.nonceStr = json.getString("noncestr");
													req.timeStamp = String.valueOf(json.getInt("timestamp"));
													req.packageValue = json.getString("package");
													req.sign = json.getString("sign");
													String orderid = json.optString("orderid");
													String backUrl = json.optString("url");
													SharePreferenceUtil.setValue(ShowWebActivity.this, "orderid", orderid);
													SharePreferenceUtil.setValue(ShowWebActivity.this, "backurl", backUrl);
													req.extData = "app data";
													ShowWebActivity.api.sendReq(req);
													LogUtil.e(ShowWebActivity.class, "参数：req.partnerId :" + req.partnerId
															+ " req.timeStamp:" + req.timeStamp + " req.packageValue:"
															+ req.packageValue + " req.extData:" + req.extData);
												} else {
													Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
													Toast.makeText(ShowWebActivity.this, "微信支付出错，请从新下单支付",
															Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(ShowWebActivity.this, "微信支付出错，请安装新版微信",
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											Toast.makeText(ShowWebActivity.this, "微信支付出错，请安装新版微信",
													Toast.LENGTH_SHORT).show();
											LogUtil.e(ShowWebActivity.class, "e: " + e.getMessage());
											e.printStackTrace();
										}
									}
									handled = true;
								} else if (url.contains("alipay.com")) {
									handled = false;
								} else {
									if (url.contains("/pay/PayIcbcReturn.aspx?") && url.contains("status=1")) {
										AppManager.getAppManager().finishFromActivity();
									}
									if (url.contains("newpay/PayReturn.aspx") && url.contains("status=1")) {
										AppManager.getAppManager().finishFromActivity();
									}
									if (url.contains("PayReturn.aspx")) {
										handled = false;
									} else if (url.contains("PayIcbcReturn.aspx")) {
										handled = false;
									} else if (url.contains("epay/alipay")) {
										handled = false;
									} else if (url.contains("/page/BuyInquiry/onlinePurchase.html?")
											&& view.getUrl().contains("/pay/PayIcbcReturn.aspx?")) {
										AppManager.getAppManager().finishActivity();
										handled = false;
									} else if (url.contains("/page/BuyInquiry/onlinePurchase.html?")
											&& view.getUrl().contains("newpay/PayReturn.aspx")) {
										AppManager.getAppManager().finishActivity();
										handled = false;
									} else if (url.contains("/page/BuyInquiry/onlinePurchase.html?")
											&& view.getUrl().contains("alipay.com")) {
										AppManager.getAppManager().finishActivity();
										handled = false;
									} else if (url.contains("pay/PayIcbcReturn.aspx?")
											&& view.getUrl().contains("buyInquiryIndex.html?")
											|| url.contains("/page/PersonalCenter/luckyMoney/getBanlanceSuccess.html?")
											&& view.getUrl().contains("/page/PersonalCenter/luckyMoney/getBanlance.html")) {
										handled = false;
									} else if (url.contains("newpay/PayReturn.aspx")
											&& view.getUrl().contains("buyInquiryIndex.html?")
											|| url.contains("/page/PersonalCenter/luckyMoney/getBanlanceSuccess.html?")
											&& view.getUrl().contains("/page/PersonalCenter/luckyMoney/getBanlance.html")) {
										handled = false;
									} else if (url.contains("/mobile/callback.action?")
											&& view.getUrl().contains("/mobile/views/phone/zh_CN/index.html?")) {
										handled = false;
									} else if (url.contains("/epay/pay/orderPay2?")
											&& ShowWebActivity.this.webView.getUrl().contains("/wapshop/FinishOrder.aspx?")) {
										handled = false;
									} else if (url.contains("/epay/pay/orderPay2?")
											&& ShowWebActivity.this.webView.getUrl().contains("newpay/OrderPay.aspx")) {
										handled = false;
									} else if (url.contains("/mobile/views/phone/zh_CN/index.html?")
											&& ShowWebActivity.this.webView.getUrl().contains("gateway/api/frontTransReq.do")) {
										handled = false;
									} else if (url.contains("weibo.com/example")) {
										WebUtil.goOtherActivity(ShowWebActivity.this, url);
										handled = true;
									} else if (url.contains("js-call://ShareOrder")) {
										String Content = null;
										try {
											Content = URLDecoder.decode(url.substring(21, url.length()), "utf-8");
											JSONObject json = new JSONObject(Content);
											int type = json.optInt("type");
											String info = json.optString("info");
											SHARE_ITEM share = com.alibaba.fastjson.JSONObject.parseObject(info, SHARE_ITEM.class);
											if (share != null) {
												switch (type) {
													case 1:
														onClickShare(share);
														break;
													case 2:
														{
															ShowWebActivity.api = WXAPIFactory.createWXAPI(ShowWebActivity.this, "WECHAT_APP_ID");
															ShowWebActivity.api.registerApp("WECHAT_APP_ID");
															share2weixin(0, share);
															break;
														}
													case 3:
														ShowWebActivity.this.receiverSms(share.getContent());
														sendSMS(share.getPhone(), share.getContent());
														break;
													default:
														break;
												}
											}
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
										LogUtil.e(ShowWebActivity.class, ">share:::" + Content);
										handled = true;
									} else if (view.getUrl() != null
											&& view.getUrl().contains("/page/Found/wineCellarDetails.html?")
											&& url.contains("/page/Found/privateWineCellar.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null
											&& view.getUrl().contains("/page/PersonalCenter/Shhyx/selectmySales.html")
											&& url.contains("/page/PersonalCenter/Shhyx/mySalesList.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null && view.getUrl().contains("selectProduct.html")
											&& url.contains("newSalesOrder.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null && view.getUrl().contains("editUsername.html")
											&& url.contains("MemberUserSettings.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null && view.getUrl().contains("selectAddress.html")
											&& url.contains("newSalesOrder.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null && view.getUrl().contains("paymentDeliveryMode.html")
											&& url.contains("newSalesOrder.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (view.getUrl() != null && view.getUrl().contains("InvoiceSelecte.html")
											&& url.contains("newSalesOrder.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (ShowWebActivity.this.webView.getUrl().contains("addAddress.html")
											&& url.contains("selectAddress.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else if (ShowWebActivity.this.webView.getUrl().contains("editAddress.html")
											&& url.contains("selectAddress.html")) {
										AppManager.getAppManager().finishFromActivity();
										handled = false;
									} else {
										if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(ShowWebActivity.this, "sirenlogin"))) {
											AppManager.getAppManager().finishFromActivity();
											SharePreferenceUtil.setValue(ShowWebActivity.this, "sirenlogin", "");
										}
										if (view.getUrl() != null && view.getUrl().contains("buyInquiryIndex.html?")
												&& url.contains("onlinePurchase.html?")) {
											ShowWebActivity.this.orderListCenterTv.setVisibility(View.VISIBLE);
											ShowWebActivity.this.orderListCenterTv.setOnClickListener(ShowWebActivity.this);
											handled = false;
										} else {
											ShowWebActivity.this.orderListCenterTv.setVisibility(View.GONE);
											if (url.contains("js-call://bigPic:")) {
												ShowWebActivity.this.PIC_URL = url;
												handled = true;
											} else {
												if (url.contains("js-call://bigPicIndex")) {
													String[] parts = url.split(":");
													int position;
													try {
														position = Integer.parseInt(parts[2]);
													} catch (Exception e) {
														position = 0;
														e.printStackTrace();
													}
													String pic = ShowWebActivity.this.PIC_URL.substring(ShowWebActivity.this.PIC_URL.indexOf('[') + 1,
															ShowWebActivity.this.PIC_URL.indexOf(']'));
													pic = pic.replace("\"", "");
													String[] pics = pic.split(",");
													ArrayList<String> urls2 = new ArrayList<>();
													for (int i = 0; i < pics.length; i++) {
														urls2.add(pics[i]);
													}
													Intent intent2 = new Intent(ShowWebActivity.this, ImagePagerActivity.class);
													intent2.putExtra("image_urls", urls2);
													intent2.putExtra("image_index", position);
													ShowWebActivity.this.startActivity(intent2);
													return true;
												}
												if (url.contains("js-call://ShowInfoPic")) {
													Intent intent = new Intent(ShowWebActivity.this, PhotosDetailActivity.class);
													intent.putExtra("url", url);
													ShowWebActivity.this.startActivity(intent);
													handled = true;
												} else {
													if (url.contains("/pay/PayIcbcReturn.aspx?") && url.contains("status=1")) {
														AppManager.getAppManager().closeOutOneWebActivity();
													}
													if (url.contains("newpay/PayReturn.aspx") && url.contains("status=1")) {
														AppManager.getAppManager().closeOutOneWebActivity();
													}
													if (url.contains("https://www.shop.example/Wapshop/")
															&& System.currentTimeMillis() - lastTime < 1000L) {
														handled = true;
													} else if (url.contains("/newpay/")
															&& System.currentTimeMillis() - lastTime < 1000L) {
														handled = true;
													} else {
														lastTime = System.currentTimeMillis();
														lUrl = url;
														if (url.equals("https://www.shop.example/Wapshop/")) {
															AppManager.getAppManager().finishActivity();
															handled = true;
														} else if (url.equals("/newpay/")) {
															AppManager.getAppManager().finishActivity();
															handled = true;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/PersonalCenter/Invoice/InvoiceAdd.html")
																&& url.contains("/page/PersonalCenter/Invoice/Invoice.html")) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/PersonalCenter/Invoice/InvoiceEdit.html")
																&& url.contains("/page/PersonalCenter/Invoice/Invoice.html")) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/userLogin.html?")
																&& (url.contains("/page/Tourism/takePhotoIndex.html?")
																|| url.contains("/page/Tourism/tourismFriend.html")
																|| url.contains("/page/Tourism/scanBigImg.html?")
																|| url.contains("/luckDraw.html"))) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/codeLogin.html?")
																&& (url.contains("/page/Tourism/takePhotoIndex.html?")
																|| url.contains("/page/Tourism/tourismFriend.html")
																|| url.contains("/page/Tourism/scanBigImg.html?")
																|| url.contains("/luckDraw.html"))) {
															AppManager.getAppManager().finishFromActivity();
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Tourism/scanBigImg.html?")
																&& url.contains("/page/Tourism/takePhotoIndex.html")
																|| ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Tourism/createActive.html")
																&& url.contains("/page/Tourism/tourismFriend.html")
																|| ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Tourism/activeDetail.html?")
																&& url.contains("/page/Tourism/tourismFriend.html")
																|| ShowWebActivity.this.webView.getUrl().contains("/page/Tourism/upload.html")
																&& url.contains("/page/Tourism/takePhotoIndex.html")
																|| ShowWebActivity.this.webView.getUrl().contains("/page/PersonalCenter/luckyMoney/getBanlanceSuccess.html?")
																&& url.contains("/page/PersonalCenter/luckyMoney/mypackes.html")) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/userLogin.html?")
																&& (url.contains("/page/Shake/ShakeIndex.html")
																|| url.contains("/page/SignIn/SignInRecord.html"))) {
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/userLogin.html?")
																&& url.contains("/page/SignIn/SignIn.html")) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (url.contains("/page/LoginRegistr/userLogin.html?")
																&& (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Shake/ShakeIndex.html")
																|| url.contains("/page/SignIn/SignIn.html")
																|| ShowWebActivity.this.webView.getUrl().contains("/page/SignIn/SignInRecord.html"))) {
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/codeLogin.html?")
																&& (url.contains("/page/Shake/ShakeIndex.html")
																|| url.contains("/page/SignIn/SignInRecord.html"))) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/codeLogin.html?")
																&& url.contains("/page/SignIn/SignIn.html")) {
															AppManager.getAppManager().finishFromActivity();
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (url.contains("/page/LoginRegistr/codeLogin.html?")
																&& (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Shake/ShakeIndex.html")
																|| url.contains("/page/SignIn/SignIn.html")
																|| ShowWebActivity.this.webView.getUrl().contains("/page/SignIn/SignInRecord.html"))) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else if (ShowWebActivity.this.webView.getUrl() != null
																&& ShowWebActivity.this.webView.getUrl().contains("/page/Shake/Shake.html")
																&& url.contains("/page/Shake/ShakeIndex.html")) {
															AppManager.getAppManager().finishFromActivity();
															handled = false;
														} else {
															if (url.contains("/page/Shake/ShakeIndex.html")) {
																ShowWebActivity.this.jiangpinTv.setVisibility(View.VISIBLE);
															} else {
																ShowWebActivity.this.jiangpinTv.setVisibility(View.GONE);
															}
															if (ShowWebActivity.this.webView.getUrl() != null
																	&& ShowWebActivity.this.webView.getUrl().contains("buyInquiryIndex.html?")
																	&& url.contains("productDetails.html?")) {
																AppManager.getAppManager().finishActivity();
																handled = false;
															} else if (url.contains("page/Found/dropsTaxi.html?userID")) {
																AppManager.getAppManager().finishFromActivity();
																handled = false;
															} else if (url.contains(ShowWebActivity.this.toweixinImg)) {
																String UrlImg = url.substring(url.indexOf("weixin:") + 7, url.indexOf("&"));
																MyAsynaTask asy = new MyAsynaTask(ShowWebActivity.this, ShowWebActivity.wechatFlag);
																asy.execute(new String[]{UrlImg});
																handled = true;
															} else if (url.contains(ShowWebActivity.this.toweiboImg)) {
																String UrlImg = url.substring(url.indexOf("weibo:") + 6, url.indexOf("&"));
																Escape.unescape(url.substring(url.indexOf("remark=") + 7, url.length()));
																MyAsynaTask asy = new MyAsynaTask(ShowWebActivity.this, ShowWebActivity.weboFlag);
																asy.execute(new String[]{UrlImg});
																handled = true;
															} else if (url.equals(ShowWebActivity.this.toWeiXinFriends)) {
																ShareWeChatUtil.shareMyApp(ShowWebActivity.this, ShowWebActivity.this.webView,
																		ShowWebActivity.this.mController);
																ShowWebActivity.this.isWeixin = true;
																handled = true;
															} else if (url.contains(ShowWebActivity.this.toQQ)) {
																ShowWebActivity.this.qqShareApp();
																handled = true;
															} else if (url.equals(ShowWebActivity.this.toWeiXinString)) {
																ShowWebActivity.this.isWeixin = false;
																ShareWeChatUtil.shareWeChatManagerMyApp(ShowWebActivity.this, ShowWebActivity.this.webView,
																		ShowWebActivity.this.mController, "https://www.shop.example/r/", "买茅台 上茅台云商");
																handled = true;
															} else if (url.contains(ShowWebActivity.this.toWeiBoString)) {
																ShowWebActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShowWebActivity.this, "WEIBO_APP_KEY");
																ShowWebActivity.mWeiboShareAPI.registerApp();
																if (!ShowWebActivity.mWeiboShareAPI.isWeiboAppInstalled()) {
																	ShowWebActivity.mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
																		@Override
																		public void onCancel() {
																			Toast.makeText(ShowWebActivity.this, "请安装微博以后再分享", Toast.LENGTH_SHORT).show();
																		}
																	});
																}
																WeiBoUtil weiBoUtil = new WeiBoUtil(ShowWebActivity.this, "https://www.shop.example/r/",
																		"买茅台 上茅台云商", ShowWebActivity.this.webView);
																WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
																weiboMessage.mediaObject = weiBoUtil.getTextObjMyApp("");
																weiboMessage.imageObject = weiBoUtil.getImageObjMyApp();
																SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
																request.transaction = String.valueOf(System.currentTimeMillis());
																request.multiMessage = weiboMessage;
																ShowWebActivity.mWeiboShareAPI.sendRequest(request);
																handled = true;
															} else if (ShowWebActivity.this.webView.getUrl() != null
																	&& ShowWebActivity.this.webView.getUrl().contains("page/PersonalCenter/Prize/WriteInfo.html?")
																	&& url.contains("/page/PersonalCenter/Prize/MyPrize.html")) {
																AppManager.getAppManager().finishFromActivity();
																handled = false;
															} else if (url.contains("js-call://toMap?")) {
																String latStr = url.substring(url.indexOf("t=") + 2, url.indexOf("&lon="));
																String lonStr = url.substring(url.indexOf("n=") + 2, url.indexOf("&name"));
																Double latDouble = Double.parseDouble(latStr);
																Double lonDouble = Double.parseDouble(lonStr);
																String mNameString = url.substring(url.indexOf("e=") + 2, url.indexOf("&address"));
																String mAddr = url.substring(url.indexOf("s=") + 2, url.length());
																String name = URLDecoder.decode(mNameString);
																String address = URLDecoder.decode(mAddr);
																ShowWebActivity.this.mapItem = new MapItem(latDouble, lonDouble, name, address);
																Intent intent = new Intent(ShowWebActivity.this, GoBaiDuMapActivity.class);
																intent.putExtra("mapItem", ShowWebActivity.this.mapItem);
																ShowWebActivity.this.startActivity(intent);
																handled = true;
															} else {
																url.contains("js-call://goToUseDidi");
																if (url.contains("js-call://getDataSelect")) {
																	int year = 1;
																	int month = 2;
																	String[] arr = url.split("_");
																	if (arr.length > 0) {
																		String data = arr[arr.length - 1];
																		String[] dateParts = data.split("-");
																		if (dateParts.length > 1) {
																			try {
																				year = Integer.parseInt(dateParts[0]);
																				month = Integer.parseInt(dateParts[1]) - 1;
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	}
																	WebUtil.showExitGameAlert(ShowWebActivity.this, ShowWebActivity.this.webView, year, month);
																	handled = true;
																} else if (url.contains("js-call://SelectBDate")) {
																	int year = 1;
																	int month = 2;
																	int day = 5;
																	String[] arr = url.split("_");
																	if (arr.length > 0) {
																		String data = arr[arr.length - 1];
																		String[] dateParts = data.split("-");
																		if (dateParts.length > 2) {
																			try {
																				year = Integer.parseInt(dateParts[0]);
																				month = Integer.parseInt(dateParts[1]) - 1;
																				day = Integer.parseInt(dateParts[2]);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	}
																	WebUtil.ChooseBDate(ShowWebActivity.this, ShowWebActivity.this.webView, year, month, day);
																	handled = true;
																} else {
																	url.contains("js-call://goToUseDidi");
																	if (url.contains("js-call://getDataSelect")) {
																		int year = 1;
																		int month = 2;
																		String[] arr = url.split("_");
																		if (arr.length > 0) {
																			String data = arr[arr.length - 1];
																			String[] dateParts = data.split("-");
																			if (dateParts.length > 1) {
																				try {
																					year = Integer.parseInt(dateParts[0]);
																					month = Integer.parseInt(dateParts[1]) - 1;
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																			}
																		}
																		WebUtil.showExitGameAlert(ShowWebActivity.this, ShowWebActivity.this.webView, year, month);
																		handled = true;
																	} else if (url.contains("js-call://SelectEDate")) {
																		int year = 1;
																		int month = 2;
																		int day = 5;
																		String[] arr = url.split("_");
																		if (arr.length > 0) {
																			String data = arr[arr.length - 1];
																			String[] dateParts = data.split("-");
																			if (dateParts.length > 2) {
																				try {
																					year = Integer.parseInt(dateParts[0]);
																					month = Integer.parseInt(dateParts[1]) - 1;
																					day = Integer.parseInt(dateParts[2]);
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																			}
																		}
																		WebUtil.ChooseEDate(ShowWebActivity.this, ShowWebActivity.this.webView, year, month, day);
																		handled = true;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("PayIcbcReturn.aspx?FailsSign=2")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("PayReturn.aspx?FailsSign=2")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("FailsSign=3")
																			&& ShowWebActivity.this.webView.getUrl().contains("PayIcbcReturn.aspx?")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("FailsSign=3")
																			&& ShowWebActivity.this.webView.getUrl().contains("PayReturn.aspx")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("/pay/PayIcbcReturn.aspx?")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else if (ShowWebActivity.this.webView.getUrl().contains("newpay/PayReturn.aspx")
																			&& url.contains("/mallhome.html")) {
																		AppManager.getAppManager().finishActivity();
																		BaseActivity.acts.remove(ShowWebActivity.this);
																		AppManager.getAppManager().closeOutOneWebActivity();
																		Intent i = new Intent("jixuguangguang");
																		ShowWebActivity.this.sendBroadcast(i);
																		ShowWebActivity.this.finish();
																		handled = false;
																	} else {
																		if (ShowWebActivity.this.lastUrl.contains("page/PersonalCenter/Collect/myCollection.html")
																				|| ShowWebActivity.this.lastUrl.contains("page/Found/privateWineCellar.html")) {
																			if (url.contains("js-call://showCheckBox")) {
																				ShowWebActivity.this.deleteTv.setVisibility(View.GONE);
																				ShowWebActivity.this.cancleTv.setVisibility(View.VISIBLE);
																				return true;
																			}
																			if (url.contains("js-call://hideCheckBox")) {
																				ShowWebActivity.this.deleteTv.setVisibility(View.VISIBLE);
																				ShowWebActivity.this.cancleTv.setVisibility(View.GONE);
																				return true;
																			}
																		}
																		if (url.contains("js-call://showCheckBox")) {
																			ShowWebActivity.this.deleteTv.setVisibility(View.GONE);
																			ShowWebActivity.this.cancleTv.setVisibility(View.VISIBLE);
																			handled = true;
																		} else if (url.contains("js-call://hideCheckBox")) {
																			ShowWebActivity.this.deleteTv.setVisibility(View.VISIBLE);
																			ShowWebActivity.this.cancleTv.setVisibility(View.GONE);
																			handled = true;
																		} else if (url.contains(ShowWebActivity.this.NO_DATA)) {
																			ShowWebActivity.this.deleteTv.setVisibility(View.GONE);
																			ShowWebActivity.this.cancleTv.setVisibility(View.GONE);
																			handled = true;
																		} else if (url.contains("page/RetrievePwd/retrievePa")) {
																			handled = false;
																		} else if (ShowWebActivity.this.lastUrl.contains("page/RetrievePwd/retrievePa")
																				&& (url.contains("/page/LoginRegistr/userLogin.html")
																				|| url.contains("js-call://resignResult"))) {
																			SharePreferenceUtil.setValue(ShowWebActivity.this, "islogin_notice", "islogin_notice");
																			LogUtil.e(MainActivity.class, "跳转1~");
																			Intent i = new Intent(ShowWebActivity.this.getApplicationContext(), MainActivity.class);
																			i.putExtra("index", 3);
																			i.putExtra("redDot", "1");
																			ShowWebActivity.this.startActivity(i);
																			Intent in = new Intent("com.weldania.ysapp.jingpinonload");
																			ShowWebActivity.this.sendBroadcast(in);
																			AppManager.getAppManager().closeOutOneWebActivity();
																			ShowWebActivity.this.finish();
																			handled = true;
																		} else if (ShowWebActivity.this.lastUrl.contains("page/PersonalCenter/UserInfo/modifyPassword.html")) {
																			if (!url.contains("/page/LoginRegistr/userLogin.html")
																					&& !url.contains("page/PersonalCenter/UserInfo/MemberUserSettings.html")
																					&& !url.contains("js-call://resignResult")) {
																				handled = false;
																			} else {
																				Intent i = new Intent(ShowWebActivity.this.getApplicationContext(), MainActivity.class);
																				i.putExtra("index", 3);
																				i.putExtra("redDot", "1");
																				ShowWebActivity.this.startActivity(i);
																				Intent in = new Intent("com.weldania.ysapp.jingpinonload");
																				ShowWebActivity.this.sendBroadcast(in);
																				AppManager.getAppManager().closeOutOneWebActivity();
																				ShowWebActivity.this.finish();
																				handled = true;
																			}
																		} else {
																			if (SharePreferenceUtil.getString(ShowWebActivity.this, "realname").equals("1")
																					&& url.contains("/page/PersonalCenter/UserInfo/MemberUserSettings.html")) {
																				for (int i = AppManager.getAppManager().getActivitySize(); i > 4; i--) {
																					AppManager.getAppManager().finishActivity();
																				}
																				SharePreferenceUtil.setValue(ShowWebActivity.this, "realname", "");
																				return true;
																			}
																			if (url.contains(ShowWebActivity.this.showCoupcon)) {
																				handled = true;
																			} else if (ShowWebActivity.this.toAlipay) {
																				view.loadUrl(url);
																				handled = true;
																			} else if (url.contains(ShowWebActivity.this.exitString)) {
																				WebUtil.exitRegister(ShowWebActivity.this);
																				AppManager.getAppManager().finishActivity();
																				handled = true;
																			} else if (url.contains(ShowWebActivity.this.cleanCacheString)) {
																				WebviewCleanUtil.clearAllCache(ShowWebActivity.this);
																				try {
																					String cacheSize2 = WebviewCleanUtil.getTotalCacheSize(ShowWebActivity.this);
																					String loadCacheData = "javascript:setCacheSize('" + cacheSize2 + "')";
																					ShowWebActivity.this.webView.loadUrl(loadCacheData);
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																				handled = true;
																			} else if (url.contains(ShowWebActivity.this.orderCheck)) {
																				handled = true;
																			} else {
																				url.contains(ShowWebActivity.this.locationString);
																				if (url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html?userID")) {
																					AppManager.getAppManager().closeWebActivity();
																					handled = true;
																				} else if (url.contains(ShowWebActivity.this.TUIKUANTUIHUI)) {
																					handled = false;
																				} else {
																					url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Collect/myCollection.html");
																					if (url.contains(ShowWebActivity.this.queryShouHuoString)) {
																						Toast.makeText(ShowWebActivity.this, "收货成功", Toast.LENGTH_SHORT).show();
																						view.reload();
																						handled = true;
																					} else if (url.contains(ShowWebActivity.this.cancleEditString)) {
																						AppManager.getAppManager().finishActivity();
																						handled = true;
																					} else if (!url.contains(ShowWebActivity.this.realNameAuthenticatinonString)
																							&& !url.contains(ShowWebActivity.this.userInfoString)
																							&& !url.contains(ShowWebActivity.this.tuihuanhuoString)
																							&& !url.contains(ShowWebActivity.this.privateWineString)) {
																						if (view.getHitTestResult() == null) {
																							handled = false;
																						} else if (ShowWebActivity.this.startWith(local)) {
																							handled = false;
																						} else if (ShowWebActivity.this.startWith(errorforTfor)) {
																							handled = false;
																						} else {
																							int index = url.indexOf("?");
																							String temp;
																							if (index != -1) {
																								temp = url.substring(0, index);
																							} else {
																								temp = url;
																							}
																							if (ShowWebActivity.this.startWith(temp)) {
																								handled = false;
																							} else if (url.startsWith("tel:")) {
																								String myTel = url.substring(4, url.length());
																								if (myTel != null) {
																									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + myTel));
																									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																									try {
																										ShowWebActivity.this.startActivity(intent);
																									} catch (Exception e) {
																										Toast.makeText(YsApplication.application, "对不起，没找到拨号程序！",
																												Toast.LENGTH_SHORT).show();
																										e.printStackTrace();
																									}
																								}
																								handled = true;
																							} else if (ShowWebActivity.this.webView.getUrl().contains("buyInquiryIndex.html?")
																									&& url.contains("onlinePurchase.html?")) {
																								AppManager.getAppManager().finishFromActivity();
																								handled = false;
																							} else {
																								if (url.contains("buyInquiryIndex.html?type=paymentDelivery")) {
																									AppManager.getAppManager().finishActivity();
																									AppManager.getAppManager().finishActivity();
																								}
																								if (url.contains("buyInquiryIndex.html?type=invoiceInfo")) {
																									AppManager.getAppManager().finishActivity();
																									AppManager.getAppManager().finishActivity();
																								}
																								if (AppManager.getAppManager().getActivitySize() >= 2
																										&& url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Address/MyAddress.html")) {
																									AppManager.getAppManager().finishActivity();
																									AppManager.getAppManager().finishActivity();
																								}
																								if (ShowWebActivity.this.webView.getUrl().contains("selectAddress.html")
																										&& url.contains("productDetails.html")) {
																									AppManager.getAppManager().finishFromActivity();
																									handled = false;
																								} else if (ShowWebActivity.this.webView.getUrl().contains("productDetails.html")
																										&& url.contains("selectAddress.html")
																										|| !url.equals(Constants.Net.DOMAIN_NAME + "/page/BuyInquiry/selectAddress.html")) {
																									if (url.contains("buyInquiryIndex.html?type=selectAddress")) {
																										AppManager.getAppManager().finishFromActivity();
																										handled = false;
																									} else if (ShowWebActivity.this.webView.getUrl().contains("/page/PersonalCenter/Address/editAddress.html?")
																											&& url.equals(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/YhOrder/selectAddress.html")) {
																										AppManager.getAppManager().finishFromActivity();
																										handled = false;
																									} else if (url.contains("buyInquiryIndex.html?type=selectAddress")) {
																										AppManager.getAppManager().finishFromActivity();
																										handled = false;
																									} else if (ShowWebActivity.this.webView.getUrl().contains("page/PersonalCenter/Address/addAddress.html?")
																											&& url.contains("/page/PersonalCenter/YhOrder/selectAddress.html")) {
																										AppManager.getAppManager().finishFromActivity();
																										handled = false;
																									} else {
																										if (SharePreferenceUtil.getString(ShowWebActivity.this, "collect_login").equals("1")) {
																											url.startsWith(Constants.Net.DOMAIN_NAME + "/page/Category/productDetails.html");
																										}
																										if (SharePreferenceUtil.getString(ShowWebActivity.this, "collect_login").equals("1")
																												&& url.contains("buyInquiryIndex.html?")) {
																											AppManager.getAppManager().finishActivity();
																										}
																										if (url.contains(Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html")) {
																											SharePreferenceUtil.setValue(ShowWebActivity.this, "collect_login", "1");
																											ShowWebActivity.this.registerReceiver(ShowWebActivity.this.newcoole, new IntentFilter("collect"));
																										} else {
																											SharePreferenceUtil.setValue(ShowWebActivity.this, "collect_login", "");
																										}
																										if (AppManager.getAppManager().getActivitySize() >= 2
																												&& url.startsWith(Constants.Net.DOMAIN_NAME + "/page/BuyInquiry/inquiryPurchase.html?")
																												&& !ShowWebActivity.this.lastUrl.contains("page/PersonalCenter/Order/order.html")) {
																											AppManager.getAppManager().finishActivity();
																										}
																										if (AppManager.getAppManager().getActivitySize() >= 2
																												&& url.startsWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Evaluation/myEvaluation.html")) {
																											AppManager.getAppManager().finishActivity();
																											AppManager.getAppManager().finishActivity();
																										}
																										if (ShowWebActivity.this.webView.getUrl().contains("/page/PersonalCenter/Evaluation/goEvaluation.html?")
																												&& url.startsWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Order/order.html?status=5")) {
																											AppManager.getAppManager().finishFromActivity();
																											handled = false;
																										} else {
																											AppManager.getAppManager().getActivitySize();
																											url.contains("/pay/wap_alipay_return_url.aspx?");
																											if (url.contains("js-invoke://")) {
																												// third party login requested by the page
																												String jsonStr = url.substring(12);
																												if (jsonStr != null && !jsonStr.equals("")) {
																													try {
																														JSONObject json = new JSONObject(jsonStr);
																														ShowWebActivity.ThirdLogin = json.optJSONObject("data");
																														String loginType = ShowWebActivity.ThirdLogin.optString("loginType", "");
																														if (loginType != null && !loginType.equals("")) {
																															if (loginType.equals("weibo")) {
																																if (ShowWebActivity.mAuthInfo == null) {
																																	ShowWebActivity.mAuthInfo = new WeiboAuth.AuthInfo(ShowWebActivity.this,
																																			"WEIBO_APP_KEY",
																																			"https://api.weibo.com/oauth2/default.html",
																																			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
																																}
																																if (ShowWebActivity.mSsoHandler == null) {
																																	ShowWebActivity.mSsoHandler = new SsoHandler(ShowWebActivity.this,
																																			new WeiboAuth(ShowWebActivity.this, ShowWebActivity.mAuthInfo));
																																}
																																ShowWebActivity.mSsoHandler.authorize(new AuthListener());
																																ShowWebActivity.this.webView.loadUrl("javascript:showLoading()");
																															} else if (loginType.equals("wx")) {
																																YsApplication.isWxLogin = true;
																																YsApplication.isWxLoginShowWeb = true;
																																if (ShowWebActivity.api == null) {
																																	ShowWebActivity.api = WXAPIFactory.createWXAPI(ShowWebActivity.this, "WECHAT_APP_ID");
																																	ShowWebActivity.api.registerApp("WECHAT_APP_ID");
																																}
																																String state = "wechat_sdk_weldania_com";
																																SendAuth.Req req = new SendAuth.Req();
																																req.scope = "snsapi_userinfo";
																																req.state = state;
																																ShowWebActivity.api.sendReq(req);
																																ShowWebActivity.this.webView.loadUrl("javascript:showLoading()");
																															} else if (loginType.equals("qq")) {
																																ShowWebActivity.mTencent = Tencent.createInstance("QQ_APP_ID", ShowWebActivity.this);
																																ShowWebActivity.this.loginQQ();
																																ShowWebActivity.this.webView.loadUrl("javascript:showLoading()");
																															}
																														}
																													} catch (JSONException e) {
																														e.printStackTrace();
																													}
																												}
																												handled = true;
																											} else {
																												String isInfoString = SharePreferenceUtil.getString(ShowWebActivity.this, "value");
																												String myMsg = SharePreferenceUtil.getString(ShowWebActivity.this, "myMsg");
																												String unloginString = SharePreferenceUtil.getString(ShowWebActivity.this, "unlogin");
																												if (ShowWebActivity.this.lastUrl.contains("http://qr.example/q/antbox/qr")) {
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																													handled = false;
																												} else {
																													if (isInfoString != null && isInfoString.equals("1")
																															&& (myMsg.equals("") || myMsg == null)) {
																														if (!url.contains("/page/LoginRegistr/codeLogin.html")) {
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																															return true;
																														}
																														if (url.contains("/page/LoginRegistr/codeLogin.html")) {
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "sirenlogin", "sirenlogin");
																														}
																													}
																													if (isInfoString != null && isInfoString.equals("1") && !myMsg.equals("")) {
																														if (!url.contains("/page/LoginRegistr/codeLogin.html")) {
																															view.loadUrl(Constants.Net.DOMAIN_NAME + UploadFileTask.addJiuJiaoString + myMsg);
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																															return true;
																														}
																														if (url.contains("/page/LoginRegistr/codeLogin.html")) {
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "sirenlogin", "sirenlogin");
																														}
																													}
																													if (myMsg != null && !myMsg.equals("")
																															|| !url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html")
																															|| url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html?userID")) {
																														if (!myMsg.equals("")
																																&& url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html")) {
																															view.loadUrl(Constants.Net.DOMAIN_NAME + UploadFileTask.addJiuJiaoString + myMsg);
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																															handled = true;
																														} else {
																															if ((isInfoString == null || !isInfoString.equals("1"))
																																	&& ShowWebActivity.this.webView.getUrl().contains("/page/Found/wineCellarAdd.html")
																																	&& url.startsWith(Constants.Net.DOMAIN_NAME + "/page/Found/privateWineCellar.html")) {
																																if (unloginString != null && !unloginString.equals("")) {
																																	AppManager.getAppManager().finishActivity();
																																	SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																																} else {
																																	if (myMsg.equals("")
																																			&& ShowWebActivity.this.webView.getUrl().contains("/page/Found/wineCellarAdd.html")
																																			&& url.startsWith(Constants.Net.DOMAIN_NAME + "/page/Found/privateWineCellar.html")) {
																																		AppManager.getAppManager().finishFromActivity();
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																																		return false;
																																	}
																																	if (myMsg == null || myMsg.equals("")) {
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																																		SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																																		for (int i = 0; i < AppManager.getAppManager().getActivitySize() - 2; i++) {
																																			AppManager.getAppManager().finishActivity();
																																		}
																																		return true;
																																	}
																																	SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																																	SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																																	SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																																	AppManager.getAppManager().finishActivity();
																																	AppManager.getAppManager().finishActivity();
																																}
																															}
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																															SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																															if (ShowWebActivity.this.webView.getUrl() != null
																																	&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/userLogin.html?")
																																	&& url.contains("/page/Quality/Brand_lxcy/main.html")) {
																																AppManager.getAppManager().finishFromActivity();
																																handled = false;
																															} else if (ShowWebActivity.this.webView.getUrl() != null
																																	&& ShowWebActivity.this.webView.getUrl().contains("/page/LoginRegistr/userLogin.html?")
																																	&& url.contains("page/Quality/Brand_gc/main.html")) {
																																AppManager.getAppManager().finishFromActivity();
																																handled = false;
																															} else if (url.contains("js-call")) {
																																handled = true;
																															} else {
																																// every other page opens in a new ShowWebActivity
																																Intent intent = new Intent(ShowWebActivity.this, ShowWebActivity.class);
																																LogUtil.e(ShowWebActivity.class, "11开启一个新的ShowWebActivity");
																																intent.putExtra("url", url);
																																ShowWebActivity.this.startActivityForResult(intent, ShowWebActivity.this.RETURN_URL_CODE);
																																handled = true;
																															}
																														}
																													} else {
																														AppManager.getAppManager().finishActivity();
																														SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																														SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																														SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																														handled = true;
																													}
																												}
																											}
																										}
																									}
																								} else {
																									AppManager.getAppManager().finishFromActivity();
																									handled = false;
																								}
																							}
																						}
																					} else {
																						// the url names the js callback and, after "=", how many images may still be picked
																						String namesplit = url.split("/")[3];
																						if (namesplit != null && namesplit.contains("?")) {
																							String[] StringR = namesplit.split("[?]");
																							ShowWebActivity.this.realnamespace = StringR[0];
																							if (StringR[1].contains("=")) {
																								int NumPic = Integer.parseInt(StringR[1].split("[=]")[1]);
																								if (NumPic > 0) {
																									ShowWebActivity.this.mSelectNum = NumPic;
																									ShowWebActivity.this.selectImagePopupWindow = new SelectImagePopupWindow(ShowWebActivity.this,
																											ShowWebActivity.this.selectImageitemsOnClick);
																									ShowWebActivity.this.selectImagePopupWindow.showAtLocation(ShowWebActivity.this.findViewById(R.id.reMain),
																											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
																								} else {
																									Toast.makeText(ShowWebActivity.this, "最多只能上传5张图片！", Toast.LENGTH_LONG).show();
																								}
																							}
																						} else {
																							ShowWebActivity.this.realnamespace = namesplit;
																							ShowWebActivity.this.selectImagePopupWindow = new SelectImagePopupWindow(ShowWebActivity.this,
																									ShowWebActivity.this.selectImageitemsOnClick);
																							ShowWebActivity.this.selectImagePopupWindow.showAtLocation(ShowWebActivity.this.findViewById(R.id.reMain),
																									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
																						}
																						handled = true;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				return handled;
			}
		};
		listenerNotice = new RequestListener() {
			@Override
			public void onPrepare() {

			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
			    dataString=ConverEncodingUtil.ConverEncoding(response);
			    LogUtil.e(NoticeActivity.class, dataString);
			    analyticalData(dataString);
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
			}

        };
		appversion = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.e(ShowWebActivity.class, "javascript:$app.__GetAppVersionCallBack(\"android\",\""
						+ YsApplication.application.getVersion() + "\")");
				webView.loadUrl("javascript:$app.__GetAppVersionCallBack(\"android\",\""
						+ YsApplication.application.getVersion() + "\")");
				LogUtil.e(ShowWebActivity.class, "$app执行完毕");
			}
		};
		javatojs = new YsAppJavaScriptInterface() {
			@JavascriptInterface
			@SuppressLint("JavascriptInterface")
			public void __GetAppVersion() {
				Message msg = new Message();
				msg.obj = 1;
				ShowWebActivity.this.appversion.sendMessage(msg);
			}

			@JavascriptInterface
			public void loginResult(String userId, String userName, String phone) {
				if (userId != null) {
					try {
						YsApplication.application.registUser(userId);
						WebUtil.regiterIsShowDot(ShowWebActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharePreferenceUtil.setValue(ShowWebActivity.this, "login_user_id", userId);
					SharePreferenceUtil.setValue(ShowWebActivity.this, "login_user_name", userName);
					SharePreferenceUtil.setValue(ShowWebActivity.this, "login_user_phone", phone);
					if (!SharePreferenceUtil.getBoolean(ShowWebActivity.this, "isloginstate")) {
						RequestManager.getInstance().get(Constants.Net.url + userId,
								ShowWebActivity.this.requestListener, ShowWebActivity.this.actionId);
						LogUtil.e(ShowWebActivity.class, "RequestManager::");
					}
					LogUtil.e(ShowWebActivity.class, "登陆：：loginResult:" + ShowWebActivity.this.lastUrl);
					if (ShowWebActivity.this.lastUrl != null && ShowWebActivity.this.lastUrl.contains("userRegistr1.html")) {
						SharePreferenceUtil.setValue(ShowWebActivity.this, "versionuseid", userId);
					}
					SharePreferenceUtil.setValue(ShowWebActivity.this, "isloginstate", true);
					SharePreferenceUtil.setValue(ShowWebActivity.this, "islogin_notice", "");
					Setting.saveString(ShowWebActivity.this.getApplicationContext(), "login_user_id", userId);
					Intent in = new Intent("com.weldania.ysapp.jingpinonload");
					ShowWebActivity.this.mContext.sendBroadcast(in);
					Class logTag = ShowWebActivity.class;
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html");
					LogUtil.e(logTag, "---------------javaTojs>>> cookie saved");
					SharePreferenceUtil.setValue(ShowWebActivity.this, "cookies_item", CookieStr);
					SharePreferenceUtil.setValue(ShowWebActivity.this, "cookies_url", Constants.Net.DOMAIN_NAME);
				}
			}

			@Override
			@JavascriptInterface
			public void resignResult() {
				super.resignResult();
				AppManager.getAppManager().finishActivity();
			}

			@JavascriptInterface
			public void finishActivity() {
				AppManager.getAppManager().finishActivity();
			}

			@JavascriptInterface
			public void orderCheck(String code) {
				String iscontinue = "continue";
				Intent intent = new Intent();
				intent.setClass(ShowWebActivity.this, com.weldania.ysapp.zxing.MipcaActivityCapture.class);
				intent.putExtra("iscontinue", iscontinue);
				intent.putExtra("HCode", code);
				ShowWebActivity.this.startActivityForResult(intent, 1);
			}

			@JavascriptInterface
			public void getShareInfo(String pName, String shortDes) {
				ShowWebActivity.this.shareInfo.setpName(pName);
				ShowWebActivity.this.shareInfo.setShortDescription(shortDes);
				LogUtil.e(ShowWebActivity.class, "getShareInfo:" + pName + "  shortDes" + shortDes);
				Message message = new Message();
				message.what = ShowWebActivity.this.sharePara;
				ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
			}

			@JavascriptInterface
			public void getImage(String imgUrl) {
				ShowWebActivity.this.imageUrlString = imgUrl;
				LogUtil.e(ShowWebActivity.class, "getImage:" + imgUrl);
				ShowWebActivity.this.bitmap = ShowWebActivity.this.imageLoader.loadImageSync(ShowWebActivity.this.imageUrlString);
				ShowWebActivity.this.bitmap = PhotoUtils.compressImage(ShowWebActivity.this.bitmap);
				PhotoUtils.saveBitmapFile(ShowWebActivity.this.bitmap);
				if (ShowWebActivity.this.ImgShareTextType == 1002) {
					Message message = new Message();
					message.what = 1;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1003) {
					Message message = new Message();
					message.what = 2;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1001) {
					Message message = new Message();
					message.what = 3;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1004) {
					Message message = new Message();
					message.what = 4;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				}
			}

			@JavascriptInterface
			public void getImage(String imgUrl, String jiujiaoTitle) {
				ShowWebActivity.this.imageUrlString = imgUrl;
				ShowWebActivity.this.jiujiaoTitleString = jiujiaoTitle;
				ShowWebActivity.this.bitmap = ShowWebActivity.this.imageLoader.loadImageSync(ShowWebActivity.this.imageUrlString);
				ShowWebActivity.this.bitmap = PhotoUtils.compressImage(ShowWebActivity.this.bitmap);
				PhotoUtils.saveBitmapFile(ShowWebActivity.this.bitmap);
				if (ShowWebActivity.this.ImgShareTextType == 1002) {
					Message message = new Message();
					message.what = 1;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1003) {
					Message message = new Message();
					message.what = 2;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1001) {
					Message message = new Message();
					message.what = 3;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				} else if (ShowWebActivity.this.ImgShareTextType == 1004) {
					Message message = new Message();
					message.what = 4;
					ShowWebActivity.this.mHandlerxinwein.sendMessage(message);
				}
			}
		};
		itemsOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				webView.loadUrl(doSharefunction);		
				switch (v.getId()) {
				case R.id.qq_share_btn:
					ImgShareTextType=1001;
					break;
				case R.id.wechat_btn:
					ImgShareTextType=1002;
					break;
				case R.id.sinaweibo_btn:
					ImgShareTextType=1003;
					break;
				case R.id.weixinsinle_btn:
					ImgShareTextType=1004;
					break;
				
				default:
				    ImgShareTextType=1000;
					break;
				}
			}

		};
		gufenOnClick=new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            LogUtil.e(ShowWebActivity.class, "点击了股份66--");
	            tvTitle.setText("茅台酒");
	            gufenTv.setTextColor(Color.parseColor(colorRed));
	            gufenIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_gufen_on));
	            xijiuTv.setTextColor(Color.parseColor(colorWhite));
	            xijiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_xijiu));
	          
	            baojianTv.setTextColor(Color.parseColor(colorWhite));
	            baojianIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian));
	            jikaiTv.setTextColor(Color.parseColor(colorWhite));
	            jikaiIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_jikai));
	           
	            putaojiuTv.setTextColor(Color.parseColor(colorWhite));
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_putaojiu));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?cat=list1");
				 SharePreferenceUtil.setValue(ShowWebActivity.this, "categoryId","");
	        }
	       
	    };
		xijiuOnClick=new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            LogUtil.e(ShowWebActivity.class, "点击了习酒77--");
	            tvTitle.setText("股份系列酒");
	            gufenTv.setTextColor(Color.parseColor(colorWhite));
	            gufenIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_gufen));
	            xijiuTv.setTextColor(Color.parseColor(colorRed));
	            xijiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_xijiu_on));
	            baojianTv.setTextColor(Color.parseColor(colorWhite));
	            baojianIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian));
	            jikaiTv.setTextColor(Color.parseColor(colorWhite));
	            jikaiIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_jikai));
	           
	            putaojiuTv.setTextColor(Color.parseColor(colorWhite));
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_putaojiu));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?cat=list2");
				 SharePreferenceUtil.setValue(ShowWebActivity.this, "categoryId","");
	        }
	       
	    };
		baojianOnClick=new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            tvTitle.setText("保健酒业公司产品");
	            LogUtil.e(ShowWebActivity.class, "点击了保健82--");
	            gufenTv.setTextColor(Color.parseColor(colorWhite));
	            gufenIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_gufen));
	            xijiuTv.setTextColor(Color.parseColor(colorWhite));
	            xijiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_xijiu));
	            baojianTv.setTextColor(Color.parseColor(colorRed));
	            baojianIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian_on));
	            jikaiTv.setTextColor(Color.parseColor(colorWhite));
	            jikaiIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_jikai));
	           
	            putaojiuTv.setTextColor(Color.parseColor(colorWhite));
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_putaojiu));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?categoryId=82");
	        }
	       
	    };
		jikaiOnClick=new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            tvTitle.setText("技术开发公司产品");
	            LogUtil.e(ShowWebActivity.class, "技开~87");
	            gufenTv.setTextColor(Color.parseColor(colorWhite));
	            gufenIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_gufen));
	            xijiuTv.setTextColor(Color.parseColor(colorWhite));
	            xijiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_xijiu));
	            baojianTv.setTextColor(Color.parseColor(colorWhite));
	            baojianIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian));
	            jikaiTv.setTextColor(Color.parseColor(colorRed));
	            jikaiIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_jikai_on));
	           
	            putaojiuTv.setTextColor(Color.parseColor(colorWhite));
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_putaojiu));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?categoryId=87");
	        }
	       
	    };
		putaojiuOnClick=new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            tvTitle.setText("昌黎葡萄酒业公司产品");
	            gufenTv.setTextColor(Color.parseColor(colorWhite));
	            gufenIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_gufen));
	            xijiuTv.setTextColor(Color.parseColor(colorWhite));
	            xijiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_xijiu));
	            baojianTv.setTextColor(Color.parseColor(colorWhite));
	            baojianIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian));
	            jikaiTv.setTextColor(Color.parseColor(colorWhite));
	            jikaiIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_jikai));
	           
	            putaojiuTv.setTextColor(Color.parseColor(colorRed));
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_baojian_on));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?categoryId=89");
	        }
	       
	    };
		DetailitemsOnClick = new View.OnClickListener(){
	        
	        @Override
	        public void onClick(View v) {
	        	menuWindowSh.dismiss();
				webView.loadUrl(doShareLoadFunction);
				String repeaceUrl=webView.getUrl().replace("productDetails.html", "productDetailsShare.html");
				shareInfo.setRepeaceUrl(repeaceUrl);
	            switch (v.getId()) {
	                case R.id.qq_share_btn:
	                    shareInfo.setPlatformInt(1);
	                    break;
	                case R.id.wechat_btn:
	                    shareInfo.setPlatformInt(2);
	                    break;
	                case R.id.sinaweibo_btn:
	                    shareInfo.setPlatformInt(3);
	                    break;
	                case R.id.weixinsinle_btn:
	                    shareInfo.setPlatformInt(4);
	                    break;
	            
	                default:
	                    break;
	            }
	        }

	    };
		OnClickServicePoint = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuWindowServicePoint.dismiss();
				switch (v.getId()) {
					case R.id.cancel_service_point:
						{
							String loadCacheData = "javascript:showOption()";
							webView.loadUrl(loadCacheData);
							break;
						}
					default:
						break;
				}
			}
		};
		selectImageitemsOnClick = new View.OnClickListener(){
	        
	        @Override
	        public void onClick(View v) {
	        	selectImagePopupWindow.dismiss();
	            switch (v.getId()) {
	                case R.id.wechat_btn:
	                    String photo_dir = AbFileUtil.getDefaultImageDownPathDir();
						if(AbStrUtil.isEmpty(photo_dir)){
							Toast.makeText(ShowWebActivity.this, "存储卡不存在", Toast.LENGTH_SHORT).show();
						}else{
							PHOTO_DIR=new File(photo_dir);
						}
						doPickPhotoAction();
	                    break;
	                case R.id.sinaweibo_btn:     
	                    if(mSelectNum>0){
	                    	gotoXiangCeMul();
	                    }else{
	                        gotoXiangCe();
	                    }
	                    break;
	                default:
	                    break;
	            }
	        }

	    };
		wechatsuccess = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isWeixin) {
					LogUtil.e(ShowWebActivity.class, "微信好友："+ShareWeChatUtil.hongBaoWXtoPerson);
					webView.loadUrl(ShareWeChatUtil.hongBaoWXtoPerson);

				}else{
					LogUtil.e(ShowWebActivity.class, "微信好友："+ShareWeChatUtil.hongBaoWXtoJS);
					webView.loadUrl(ShareWeChatUtil.hongBaoWXtoJS);
				}

			}
		};
		newcoole =new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				unregisterReceiver(this);
				String loadUrlString="javascript:CollectionProduct_AJAX()";
				webView.loadUrl(loadUrlString);
			}
		};
		imgTime = 10000;
		getTourismReceiver =new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			    YsApplication application=(YsApplication) getApplication();
			    long lastTimeImgLong=application.getLastTimeImg();
			    String myMsg=intent.getStringExtra("Tourism");
			    SharePreferenceUtil.setValue(context, "realnamestring", myMsg);
			    long currTimeImg=System.currentTimeMillis();
                if(currTimeImg-lastTimeImgLong>imgTime){
                    lastTimeImgLong=currTimeImg;
                    application.setLastTimeImg(lastTimeImgLong);
                  webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/Tourism/upload.html')");
                 
                }
			}
		};
		getRealNameReceiver =new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				String myMsg=SharePreferenceUtil.getString(ShowWebActivity.this, "realnamestring");
				String msgUrlString="javascript:setImagePath('"+myMsg+"')";
				webView.loadUrl(msgUrlString);
				webView.loadUrl("javascript:setImgPaths('"+myMsg+"')");
			}
		};
		requestListener = new RequestListener() {
			@Override
			public void onPrepare() {
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
				dataString = ConverEncodingUtil.ConverEncoding(response);
				LogUtil.e(ShowWebActivity.class, "onSuccess::" + dataString);
				if (actionId == actionId) {
					dataString = ConverEncodingUtil.ConverEncoding(response);
					WebUtil.analyticalData(ShowWebActivity.this, dataString);
				}
				try {
					JSONObject jsonObject = new JSONObject(dataString);
					dataString = jsonObject.getString("token");
					String myUrl = Constants.Net.url + SharePreferenceUtil.getString(ShowWebActivity.this, "login_user_id")
							+ "&token=" + dataString;
					RequestManager.getInstance().get(myUrl, listenerNotice, actionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
			}
		};
		relistener = new RequestListener() {
			@Override
			public void onSuccess(String response, String url, int actionId) {
				boolean isLoginState = WebUtil.analyse(response);
				SharePreferenceUtil.setValue(ShowWebActivity.this, "isloginstate", isLoginState);
			}

			@Override
			public void onPrepare() {
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
			}
		};
		wxloginFistListener = new RequestListener() {
			@Override
			public void onSuccess(String response, String url, int actionId) {
				if (response != null && !response.equals("")) {
					try {
						JSONObject json = new JSONObject(response);
						String access_token = json.optString("access_token", "");
						String openId = json.optString("openid", "");
						if (!access_token.equals("") && !openId.equals("")) {
							RequestManager.getInstance().get("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token
									+ "&openid=" + openId, wxloginGetUserInfoListener, actionId);
							LogUtil.e(ShowWebActivity.class, "https://api.weixin.qq.com/sns/userinfo?openid=" + openId);
						}
					} catch (Exception e) {
						webView.loadUrl("javascript:hideLoading()");
					}
				}
			}

			@Override
			public void onPrepare() {
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				webView.loadUrl("javascript:hideLoading()");
			}
		};
		wxloginGetUserInfoListener = new RequestListener() {
			@Override
			public void onSuccess(String response, String url, int actionId) {
				webView.loadUrl("javascript:hideLoading()");
				String loginScript = thirdLoginScript("wx", response);
				webView.loadUrl(loginScript);
				LogUtil.e(ShowWebActivity.class, "微信登录成功response::" + response + " \n---------" + loginScript);
			}

			@Override
			public void onPrepare() {
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				webView.loadUrl("javascript:hideLoading()");
			}
		};
		loginListener = new LoginBaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				LogUtil.e(ShowWebActivity.class, "loginListener:doComplete::" + values.toString());
				ShowWebActivity.initOpenidAndToken(values);
				ShowWebActivity.this.updateUserInfo();
			}
		};
		mQQHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			    webView.loadUrl("javascript:hideLoading()");
				if (msg.what == 0) {
					JSONObject response=(JSONObject) msg.obj;
	                try {
						response.put("openID", QQOpenId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String loginScript = thirdLoginScript("qq", response.toString());
					webView.loadUrl(loginScript);
	    		    
					LogUtil.e(ShowWebActivity.class, "QQ登录成功response::"+response+" \n---------"+loginScript);

				} else if (msg.what == 1) {
	                Toast.makeText(ShowWebActivity.this, "" + msg,
	                        Toast.LENGTH_SHORT).show();
	            } else if (msg.what == 2) {
	                Toast.makeText(ShowWebActivity.this, "" + msg,
	                        Toast.LENGTH_SHORT).show();
	            }
			}

		};
	}

	private static String thirdLoginScript(String defaultType, String response) {
		String callback = ThirdLogin.optString("callback", "CheckOtherLogin");
		if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			callback = "CheckOtherLogin";
		}
		return "javascript:" + callback + "(" + JSONObject.quote(ThirdLogin.optString("loginType", defaultType))
				+ "," + response + ")";
	}
}
