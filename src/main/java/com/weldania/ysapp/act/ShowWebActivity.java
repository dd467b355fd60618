package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.topRight.SelectKindPopWin;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.operatio.MapItem;
import com.weldania.ysapp.operatio.ShareInfo;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.ShakeListener;
import com.weldania.ysapp.util.ShareWeChatUtil;
import com.weldania.ysapp.view.SelectImagePopupWindow;
import com.weldania.ysapp.view.SelectPWServicePoint;
import com.weldania.ysapp.view.SelectPWShare;
import com.weldania.ysapp.view.SelectPopupWindow;
import com.weldania.ysapp.weibo.WeiBoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebClomeClient;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.act.infoPic.PhotosDetailActivity;
import com.weldania.ysapp.act.infoPicPage.ImagePagerActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.asynctask.MyAsynaTask;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.http.UploadFileTask;
import com.weldania.ysapp.operatio.SHARE_ITEM;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbFileUtil;
import com.weldania.ysapp.util.AbStrUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.Escape;
import com.weldania.ysapp.util.NoticeUtil;
import com.weldania.ysapp.util.PhotoUtils;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.WebviewCleanUtil;
import com.weldania.ysapp.util.showweb.WebUtil;
import com.dalterix.areadao.Setting;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.unionpay.UPPayAssistEx;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import org.json.JSONException;
import android.content.res.Configuration;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import com.tencent.connect.share.QQShare;
import java.io.FileOutputStream;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.weldania.ysapp.http.UploadRealNameFileTask;
import com.weldania.ysapp.util.DialogUtil;
import com.weldania.ysapp.util.FileUtils;
import com.umeng.socialize.sso.UMSsoHandler;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.receiver.SMSBroadcastReceiver;
import com.weldania.ysapp.receiver.SmsObserver;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.constant.WBConstants;
import java.io.OutputStream;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.json.JSONArray;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import com.weldania.ysapp.act.topRight.ShareTotal;
import com.weldania.ysapp.operatio.NewShareitem;
import com.weldania.ysapp.operatio.NewTitleItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import java.util.List;

/**
 * Web page host: web-driven top-right menu, share bridge, and the QQ, Weibo and
 * WeChat login callbacks.
 */
@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	/**
	 * Left drawer panel holding the five category entries. dofenlei shows it on category pages and
	 * removes it from mDrawerLayout on every other page.
	 */
	@BindView(viewId = R.id.left_drawer_linear)
	private LinearLayout leftDrawerLayout;
	@BindView(viewId = R.id.drawerlaycontent)
	private LinearLayout drawlinearLayout;
	/**
	 * The drawer is opened by drawerLayoutOnClick and by dofenlei, and closed by the category
	 * click handlers. Each of them sets mainLayout's focusability to the opposite of the drawer's
	 * state.
	 */
	@BindView(viewId = R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;
	private DrawerLayout.DrawerListener listener;
	// 酒库 景区
	@BindView(viewId = R.id.xijiu_ll)
	private LinearLayout xijiuLayout;
	@BindView(viewId = R.id.xijiu_iv)
	private ImageView xijiuIv;
	@BindView(viewId = R.id.xijiu_tv)
	private TextView xijiuTv;
	@BindView(viewId = R.id.putaojiu_ll)
	private LinearLayout putaojiuLayout;
	@BindView(viewId = R.id.putaojiu_iv)
	private ImageView putaojiuIv;
	@BindView(viewId = R.id.putaojiu_tv)
	private TextView putaojiuTv;
	@BindView(viewId = R.id.baojianjiu_ll)
	private LinearLayout baojianLayout;
	@BindView(viewId = R.id.baojianjiu_iv)
	private ImageView baojianIv;
	@BindView(viewId = R.id.baojianjiu_tv)
	private TextView baojianTv;
	@BindView(viewId = R.id.jikaigongsi_ll)
	private LinearLayout jikaiLayout;
	@BindView(viewId = R.id.jikaigongsi_iv)
	private ImageView jikaiIv;
	@BindView(viewId = R.id.jikaigongsi_tv)
	private TextView jikaiTv;
	@BindView(viewId = R.id.maotaigufen_ll)
	private LinearLayout gufenLayout;
	@BindView(viewId = R.id.maotaigufen_iv)
	private ImageView gufenIv;
	@BindView(viewId = R.id.maotaigufen_tv)
	private TextView gufenTv;
	// 酒库 景区end
	// 浏览痕迹
	@BindView(viewId = R.id.tv_shh_select)
	private TextView tv_shh_select;

	/**
	 * The single page host. onDestroy destroys it and sets it to null, and onStop and onRestart
	 * check for that null before they read its url.
	 */
	@BindView(viewId = R.id.webview)
	private WebView webView;

	@BindView(viewId = R.id.wbviewp)
	private RelativeLayout wbviewp;

	@BindView(viewId = R.id.progress)
	private View proView; // 加载

	/**
	 * Obtained only in DoYaoYiYao while the shake page is current. startVibrato and the delayed
	 * cancel after a shake rely on it being set.
	 */
	private Vibrator mVibrator;
	// 顶部
	@BindView(viewId = R.id.dingbu_relative)
	private RelativeLayout dingbuLayout;
	/**
	 * Main content column. Made non-focusable while the drawer is open and focusable again when a
	 * category is picked.
	 */
	@BindView(viewId = R.id.mainLlayout)
	private LinearLayout mainLayout;
	// 右上角
	@BindView(viewId = R.id.tv_jilu)
	private TextView dakajiluTv;
	@BindView(viewId = R.id.tv_manager_yx)
	private TextView tv_manager_yx;
	@BindView(viewId = R.id.tv_fenlei)
	private TextView fenleiTv;
	@BindView(viewId = R.id.tv_jiangpin)
	private TextView jiangpinTv;
	@BindView(viewId = R.id.tv_dingdanzhongxin)
	private TextView orderListCenterTv;
	@BindView(viewId = R.id.tv_reload)
	private TextView tvReload;
	@BindView(viewId = R.id.tv_test)
	private TextView tvTest;
	@BindView(viewId = R.id.tv_title)
	private TextView tvTitle;
	@BindView(viewId = R.id.tv_service_point)
	private ImageView tv_service_point;
	/**
	 * Scratch holder for decoded responses. requestListener first stores the whole response here
	 * and then only the token pulled out of it.
	 */
	private String dataString;
	private MapItem mapItem;
	// 管理
	@BindView(viewId = R.id.tv_manager)
	private TextView ManagerTv;
	@BindView(viewId = R.id.tv_delete)
	private TextView deleteTv;
	@BindView(viewId = R.id.tv_cancle)
	private TextView cancleTv;
	// 管理私酿
	@BindView(viewId = R.id.tv_delete_private)
	private TextView deletePrivateTv;
	@BindView(viewId = R.id.tv_cancle_private)
	private TextView canclePrivateTv;
	// 分享
	@BindView(viewId = R.id.tv_share)
	private TextView shareTv;
	// loadshare
	@BindView(viewId = R.id.tv_share_load)
	private ImageView shareloadTv;
	// 发现
	@BindView(viewId = R.id.tv_jiangpinlist)
	private TextView tv_jiangpinlist;

	private String myTokeString;
	private AlertDialog alertDialog;
	@BindView(viewId = R.id.more_icon)
	private ImageView more_icon;

	/**
	 * Created in setRightTop only when the page sends more than one menu item. The more_icon click
	 * shows it under the title bar.
	 */
	private SelectKindPopWin popu;

	/**
	 * Set by initOpenidAndToken after QQ login. mQQHandler adds it to the user-info JSON under
	 * "openID" before handing that JSON to the page.
	 */
	static String QQOpenId;
	/**
	 * Static, so every instance shares one QQ client. onCreated creates it, and a js-invoke QQ
	 * login and loginQQ create it again when needed. setShareTotal and the share methods use
	 * whichever instance was created last.
	 */
	private static Tencent mTencent;
	/**
	 * Request code of the multi-image selector. Its result list lands in mSelectPath and each path
	 * is uploaded on its own.
	 */
	private static final int REQUEST_IMAGE = 1009;
	/**
	 * Request code used when the SMS compose screen is opened from a ShareOrder message of type 3.
	 */
	public static final int SMS_SEND_OK = 4011;
	/**
	 * Static WeChat client shared by every instance. It is recreated before WeChat pay, WeChat
	 * share and WeChat login, and onDestroy of any instance sets it to null.
	 */
	public static IWXAPI api;
	public static int THUMB_SIZE = 50;
	private static JSONObject ThirdLogin;
	/**
	 * Flags handed to MyAsynaTask to tell it which platform a downloaded image is shared to.
	 */
	public static String wechatFlag = "weixin";
	public static String weboFlag = "weibo";
	/**
	 * 微博微博分享接口实例
	 */
	private static IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * 授权认证所需要的信息
	 */
	public static WeiboAuth.AuthInfo mAuthInfo;

	/**
	 * 该类封装了微博授权时所需要的参数信息
	 */
	public static SsoHandler mSsoHandler;
	/**
	 * Image last loaded by javatojs.getImage, already compressed. Message 2 of mHandlerxinwein
	 * passes it to WeiBoUtil.
	 */
	private Bitmap bitmap;

	private ImageLoader imageLoader;
	/**
	 * The page currently loading or shown. It starts as the intent's "url" extra and onPageStarted
	 * replaces it. uperLastUrl is its upper-case copy so that startWith can compare prefixes
	 * without regard to case.
	 */
	private String lastUrl;
	private String uperLastUrl;
	private String mFileName;
	/**
	 * Paths returned by the multi-image selector. gotoXiangCeMul passes a copy of them as the
	 * preselection and then empties the list.
	 */
	private ArrayList<String> mSelectPath;
	MediaPlayer player;
	private SelectImagePopupWindow selectImagePopupWindow;
	BroadcastReceiver smsreceiver;
	/**
	 * Set to true while an order-finish or order-pay page with status=1 is loading and cleared
	 * when it finishes. While it is true, urls that reach that part of shouldOverrideUrlLoading
	 * are loaded in this same view.
	 */
	private boolean toAlipay;
	/**
	 * Registered only when the starting url is a login page, so only that instance reacts to the
	 * WeChat login broadcast.
	 */
	private BroadcastReceiver wxlogin;
	/**
	 * Message code that makes mHandlerxinwein share according to shareInfo's platform. It differs
	 * from the other codes the handler checks (1 to 4 and 0x13), so the else-if chain cannot
	 * mistake it for one of them.
	 */
	private int sharePara = 4096;
	private Boolean isDianjiFinish = false;
	private int guideResourceId = 0;
	/**
	 * Which share button was tapped last: 1001 QQ, 1002 WeChat, 1003 Weibo, 1004 the other WeChat
	 * button, 1000 none. getImage turns it into mHandlerxinwein message 3, 1, 2 or 4, and 1000
	 * sends no message.
	 */
	private int ImgShareTextType = 1000;
	private String PIC_URL = "";
	/**
	 * How many images the page still allows. A value above 0 selects the multi-image picker, and
	 * gotoXiangCeMul resets it to 0 after launching.
	 */
	private int mSelectNum = 0;
	/**
	 * Directory where qqshare.jpg is written for QQ shares that need a local image.
	 */
	String filepath = "/mnt/sdcard";

	// 分享微信
	private Handler mHandlerxinwein = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Message 1 is a WeChat image-and-text share of the image and title that getImage
				// stored.
				ShareWeChatUtil.shareWeChatManager(ShowWebActivity.this,
						mController, webView,imageUrlString, jiujiaoTitleString, doSharefunction);
            } else if (msg.what == 2) {
            	// Message 2 shares to Weibo with the bitmap that getImage has already loaded and
            	// compressed.
            	WeiBoUtil weibo = new WeiBoUtil(ShowWebActivity.this, webView,imageUrlString, jiujiaoTitleString, doSharefunction,bitmap);
		        weibo.initWeibo();
                weibo.sendMessageToWeibo("分享测试");
            }else if (msg.what==3) {
            	qqShareimg();
            }else if (msg.what==4){
            	ShareWeChatUtil.shareWeixinImgText(ShowWebActivity.this,webView, mController, webView.getUrl(),webView.getTitle(), webView.getTitle()+webView.getUrl(), imageUrlString);  //url是图片网络地址
            }else if (msg.what==0x13) {
				// Message 0x13 only runs the page script that WeiBoUtil exposes as hongBaoWBtoJS.
				webView.loadUrl(WeiBoUtil.hongBaoWBtoJS);
			}else if (msg.what == sharePara) {
				// Product-detail share. DetailitemsOnClick set the platform and url, and
				// getShareInfo then filled in the name and description before sending this
				// message.
				if (shareInfo.getPlatformInt()==1) {
					qqShare();//分享qq
				}else if (shareInfo.getPlatformInt()==2) {////友盟微信
					LogUtil.e(ShowWebActivity.class, "weix 2");
					ShareWeChatUtil.shareWeChatManagerMyApp(ShowWebActivity.this,
								webView, mController, shareInfo.getRepeaceUrl(), shareInfo.getpName(), shareInfo.getShortDescription());
				}else if (shareInfo.getPlatformInt()==3) {//微博
					// 创建微博分享接口实例
					mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShowWebActivity.this, "YOUR_WEIBO_APP_KEY");
					// 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
					mWeiboShareAPI.registerApp();
					// When the Weibo client is missing, a download listener is registered whose
					// cancel shows a toast. The request below is sent either way.
					if (!mWeiboShareAPI.isWeiboAppInstalled()) {
						mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() { 
							@Override 
							public void onCancel() { 
								Toast.makeText(ShowWebActivity.this, "请安装微博以后再分享", 
										Toast.LENGTH_SHORT).show(); 
							} 
						});
					}
					  WeiBoUtil weibo = new WeiBoUtil(ShowWebActivity.this,shareInfo.getRepeaceUrl(), shareInfo.getpName(),webView);
				        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
				        // The text object gets the short description with one trailing space
				        // appended.
				        weiboMessage.mediaObject = weibo.getTextObjToInfo(shareInfo.getShortDescription()+" ");
				        weiboMessage.imageObject = weibo.getImageObjMyApp();

				   		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				   		// The current time in milliseconds serves as the transaction id, so two
				   		// shares tell their replies apart unless sent in the same millisecond.
				   		request.transaction = String.valueOf(System.currentTimeMillis());
			   			request.multiMessage = weiboMessage;
			   			mWeiboShareAPI.sendRequest(request);
				}else if (shareInfo.getPlatformInt()==4) {
					ShareWeChatUtil.shareWeixinManagerMyApp(ShowWebActivity.this, webView, mController, shareInfo.getRepeaceUrl(), shareInfo.getpName(), shareInfo.getShortDescription());
				}
			}
		};
	};
	/**
	 * Umeng share service. onActivityResult asks its configuration for an SSO handler matching
	 * each request code.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Script asking the page for its share image. The page answers by calling javatojs.getImage.
	 */
	private String doSharefunction = "javascript:getImgPath()";
	/**
	 * Script asking the page for product share text. The page answers through
	 * javatojs.getShareInfo.
	 */
	private String doShareLoadFunction = "javascript:void(getShareInfo())";
	private String imageUrlString = "";
	private String jiujiaoTitleString = "";
	private int actionId = 1;
	private String shareUrlString = "";
	private SelectPopupWindow menuWindow;
	private SelectPWShare menuWindowSh;
	private SelectPWServicePoint menuWindowServicePoint; // 服务点
	/**
	 * True from onPageStarted to onPageFinished. The reload button and onResume skip reloading
	 * while it is set, so a reload never interrupts a load already running.
	 */
	private boolean isInloading;
	/**
	 * The js-call prefixes below are matched with contains() in shouldOverrideUrlLoading, except
	 * toWeiXinFriends and toWeiXinString, which must be matched exactly with equals().
	 */
	private String goBack = "js-call://goBack";
	private String toweixinImg = "js-call://shareImg-weixin:";
	private String toweiboImg = "js-call://shareImg-weibo:";
	private Boolean isWeixin = true;
	private String toWeiXinFriends = "js-call://toWeixinFriends";
	private String toQQ = "js-call://toQQ";
	private String toWeiXinString = "js-call://toWeixin";
	private String toWeiBoString = "js-call://toWeiBo";
	private Context mContext;
	private String cancleEditString = "js-call://returnPreviousPage";
	private String queryShouHuoString = "js-call://ConfirmReceipt";
	private String exitString = "js-call://resignResult";
	private String toMapString = "js-call://toMap";
	private String cleanCacheString = "js-call://cleanCache";
	private String locationString = "js-call://setLocation";
	private String outDateString = "js-call://activityOverDate";
	private String showCoupcon = "js-call://showCoupcon";
	private String orderCheck = "js-call://orderCheck";
	private String audioPlay = "js-call://audioPlay";
	private String audioPausen = "js-call://audioPause";
	private String audioStop = "js-call://audioStop";
	private String onAudioPlayEnd = "javascript:onAudioPlayEnd()";
	/**
	 * Sent by list pages with nothing to manage. It hides both the delete and the cancel buttons.
	 */
	private String NO_DATA = "js-call://no-data";
	// 实名认证
	private String realNameAuthenticatinonString = "js-call://uploadRealNameImg/";
	// 退换货
	private String tuihuanhuoString = "js-call://uploadReturnImg/";
	// 个人信息修改
	private String userInfoString = "js-call://uploadHeaderImg/";
	// 私人定制
	private String privateWineString = "js-call://uploadWineImg/";
	/**
	 * Name of the page callback parsed from an upload url. Every UploadRealNameFileTask receives
	 * it so the result goes back to that callback.
	 */
	private String realnamespace = "";
	
	private String TUIKUANTUIHUI = "/PersonalCenter/Return/returnRefundQuery.html";// 退款退货
	/**
	 * Request codes of the gallery and camera pickers. Only PHOTO_PICKED_WITH_DATA and
	 * CAMERA_WITH_DATA are handled in onActivityResult.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	private final static int PHOTO_PICKED_WITH_DATA_TUIHUANHUO = 3022;

	private final static int CAMERA_WITH_DATA = 3023;
	private final static int CAMERA_WITH_DATA_TUIHUANHUO = 3024;

	/**
	 * File that the camera writes the photo into. onActivityResult reads it back for
	 * CAMERA_WITH_DATA.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Pending file-chooser callback from the page. It must receive exactly one value, a Uri or
	 * null, and is cleared afterwards.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Directory for camera photos. It stays null when no image directory is available, and a File
	 * built with a null parent is just the bare file name.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Created in onCreated. DetailitemsOnClick sets the share url and platform, getShareInfo sets
	 * the name and description, and mHandlerxinwein reads all four.
	 */
	private ShareInfo shareInfo;
	/**
	 * Commands a child ShowWebActivity can return. onActivityResult matches the same literal
	 * values 1, 2 and 3.
	 */
	private final int COMMAND_FINISH;
	private final int COMMAND_RELOAD;
	private final int COMMAND_FINISH_ALL;
	private NetworkUtil networkUtil;
	/**
	 * Request code used for every child ShowWebActivity opened from a link.
	 */
	private int RETURN_URL_CODE;
	private Handler mhandler;
	private String colorWhite;
	private String colorRed;
	private ShakeListener mShakeListener;

	private String QQApp_ID;
	private boolean isfullscreen;

	/**
	 * Time of the last accepted shake. With mTime at 10000 ms, a second shake within ten seconds
	 * of the first is ignored.
	 */
	private long lastTimeYao;
	private int mTime;
	View.OnClickListener drawerLayoutOnClick;

	/**
	 * onPause posts updateThread to this handler with a 2 s delay on pending payment pages, and
	 * updateThread finishes the top activity. setHandler can replace the handler.
	 */
	Handler handler;
	Runnable updateThread;

	/**
	 * QQ share callback. On success it tells the page to close its share panel and reports success
	 * with the argument 'qq'.
	 */
	IUiListener BaseUiListener;
	/**
	 * A scanned code. It comes from the "ResultCode" intent extra or from the scanner's result,
	 * and is quoted into getScanReturnCode once the result page finishes.
	 */
	private String ResultCode;
	private final int FILECHOOSER_RESULTCODE;
	private WebChromeClient wcc;
	/**
	 * Set by setPageType or setPageParams. writeBody serializes papeParams.
	 */
	private String papeType;
	private JSONObject papeParams;
	private WebViewClient wc;
	private RequestListener listenerNotice;
	private Handler appversion;
	/**
	 * Bridge object added to the page under the name "javatojs" in onCreated.
	 */
	private Object javatojs;
	private View.OnClickListener itemsOnClick;
	@SuppressLint("ResourceAsColor")
	private View.OnClickListener gufenOnClick;
	private View.OnClickListener xijiuOnClick;
	private View.OnClickListener baojianOnClick;
	private View.OnClickListener jikaiOnClick;
	private View.OnClickListener putaojiuOnClick;
	private View.OnClickListener DetailitemsOnClick;
	private View.OnClickListener OnClickServicePoint;
	private View.OnClickListener selectImageitemsOnClick;
	/**
	 * Registered for the action "0x12". isWeixin decides which page script it runs.
	 */
	private BroadcastReceiver wechatsuccess;
	private BroadcastReceiver collectReceiver;
	/**
	 * Ten-second minimum gap between tourism image broadcasts that may move the page to the upload
	 * screen.
	 */
	private int imgTime;
	private BroadcastReceiver getTourismReceiver;
	private BroadcastReceiver getRealNameReceiver;
	private RequestListener requestListener;
	RequestListener relistener;
	RequestListener wxloginFistListener;
	RequestListener wxloginGetUserInfoListener;
	IUiListener loginListener;
	Handler mQQHandler;
	/**
	 * Location and area code read from Setting in onCreated. They are appended to some order urls
	 * and passed to GetLngLat.
	 */
	private Double lat, lon;
	private String areaCode;

	/**
	 * Every listener, handler and client is built here so that it captures this instance. This
	 * runs before onCreated, so the views and fields the listeners touch are only read when a
	 * callback fires, not now.
	 */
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
		// Opens the left drawer and takes focus from mainLayout so the drawer gets the input.
		// onCreated attaches it to the category button.
		drawerLayoutOnClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
				mainLayout.setFocusable(false);
			}
		};
		handler = new Handler();
		// Posted by onPause with a delay. When it runs, it finishes whatever activity AppManager
		// holds on top.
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
			
			// The page's CancelShare runs first so the share panel closes, then onShareSuccees
			// receives 'qq' so the page can record the share.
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
		// Sets the title text. The five category urls get fixed titles, whatever title the page
		// reports. Other titles are shown unless they contain Constants.Net.HEAD, in which case
		// they are only logged.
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
				ShowWebActivity.this.startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), ShowWebActivity.this.FILECHOOSER_RESULTCODE);
			}

			// The shorter overloads forward to the three-argument one, so whichever signature the
			// WebView calls ends in the same place.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg, acceptType, "capture");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "", "");
			}
		};
		papeType = null;
		papeParams = null;
		// Page client. Nearly all of the url-driven behaviour sits in shouldOverrideUrlLoading
		// below.
		wc = new YsAppWebclient(proView, this) {
			// errUrl keeps the url that failed so the local error page can be told to retry it.
			// lUrl and lastTime hold the last url passed through and when, for the one-second
			// repeat filters.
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
				// The handler is cancelled before the superclass is called, so a page with a
				// certificate error is not loaded.
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Stops the failed load, empties the document, then shows a bundled page.
				// Host-lookup failures get error.html and unsupported schemes get 404.html, while
				// any other error code leaves the emptied page. addGuideImage and setGuideResId
				// are called with 0 first.
				view.stopLoading();
				errUrl = failingUrl;
				errorForToFor = failingUrl;
				ShowWebActivity.this.addGuideImage(0);
				ShowWebActivity.this.setGuideResId(0);
				view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					view.loadUrl(local);
				} else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
					view.loadUrl(errorforTfor);
				}
			}

			@Override
			public void onPageStarted(WebView view, final String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.e(ShowWebActivity.class, "onPageStarted()+url::" + url);
				// An order-pay url with status=2 is reloaded with "&appType=1" appended. Because
				// of the appType=1 check, the reloaded url does not trigger this again.
				if (url.contains("newpay/OrderPay.aspx?") && url.contains("status=2") && !url.contains("appType=1")) {
					view.loadUrl(url + "&appType=1");
				}
				// Resets the prize-filter label to match the page. The "type=201502" prize list
				// gets the second label and any other page gets the first.
				if (url.equals(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Prize/MyPrize.html?type=201502")) {
					((TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist)).setText("积分抽奖");
				} else {
					((TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist)).setText("全部");
				}
				// Entering the real-name edit page stores "realname"="1". Later, a request for
				// MemberUserSettings.html with that flag set unwinds the activity stack and clears
				// the flag.
				if (url.contains("/page/PersonalCenter/UserInfo/MemberRealName.html?edit=true")) {
					SharePreferenceUtil.setValue(ShowWebActivity.this, "realname", "1");
				}
				// From here on, every startWith call tests the page that is starting, not the one
				// before it.
				ShowWebActivity.this.isInloading = true;
				ShowWebActivity.this.lastUrl = url;
				ShowWebActivity.this.uperLastUrl = ShowWebActivity.this.lastUrl.toUpperCase();
				// Payment return pages clear "istitleshow" so the title bar comes back. A url with
				// hasTitle=0 sets it, which hides the bar until something clears it or onDestroy
				// runs.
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
				// Both checks look at the page now starting, so toAlipay is true only while such a
				// page loads. onPageFinished clears it with the same tests.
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
							// The share click stores the url that was starting when the listener
							// was set, not the url at the time of the tap.
							ShowWebActivity.this.shareUrlString = url;
							ShowWebActivity.this.menuWindow = new SelectPopupWindow(ShowWebActivity.this,
									ShowWebActivity.this.itemsOnClick);
							ShowWebActivity.this.menuWindow.showAtLocation((View) ShowWebActivity.this.findViewById(R.id.reMain),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				}
				// The buttons are reconsidered for the new url as loading starts. onPageFinished
				// repeats most of these calls once the page is complete.
				ShowWebActivity.this.doReflush();
				ShowWebActivity.this.dofenlei();
				ShowWebActivity.this.doFenleiClick();
				ShowWebActivity.this.doLinOut();
				ShowWebActivity.this.doJiuJiao();
				doIcbc();
				ShowWebActivity.this.doDeleteNotice(url);
			}

			// When the url the WebView reports is on the bank's mobile host, the title is forced
			// to a fixed text instead of the page title.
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
				// Opening a notice marks it read in the local SQLite table, using the msgId query
				// value. Nothing is written when the value is empty or missing.
				if (url.contains("/page/Notice/noticeInfo.html")) {
					String id = NoticeUtil.getValueFromUrl(url, "msgId");
					if (id != null && !id.equals("")) {
						SQLfangfa.setIsReaded(ShowWebActivity.this.getApplicationContext(), id);
					}
				}
				// The title bar hides when "istitleshow" is set or the page is the upload,
				// large-image or search page, and shows otherwise.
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
				// The scan result page receives the code as a quoted JSON string, so quotes or
				// backslashes in the code do not break the script.
				if (url.contains("page/qrCode/orderCheckReslut.html")) {
					ShowWebActivity.this.webView.loadUrl("javascript:getScanReturnCode("
							+ JSONObject.quote(ShowWebActivity.this.ResultCode) + ")");
				}
				// Sends longitude first and latitude second, as strings. If areaCode was never
				// stored, the text 'null' is sent.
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
				// The settings page receives the cache size, the push switch (true when never
				// set), and the update flag with the app version.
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
							ShowWebActivity.this.menuWindow.showAtLocation((View) ShowWebActivity.this.findViewById(R.id.reMain),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
				}
				// Loading is done, so the reload button and onResume may reload again.
				ShowWebActivity.this.isInloading = false;
				// tvTest shows the raw url, but onCreated makes it GONE.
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
				// On the bundled error page, the failed url is handed to setUrl, quoted as JSON,
				// so the page can retry it.
				if (ShowWebActivity.this.startWith(local)) {
					ShowWebActivity.this.webView.loadUrl("javascript:setUrl(" + JSONObject.quote(errUrl) + ")");
				}
				ShowWebActivity.this.startWith(errorforTfor);
				ShowWebActivity.this.doJiuJiao();
			}

			// Opens the SMS compose screen for the number with the body filled in. The result
			// comes back with SMS_SEND_OK.
			public void sendSMS(String phoneNumber, String message) {
				Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", message);
				ShowWebActivity.this.startActivityForResult(mIntent, ShowWebActivity.SMS_SEND_OK);
			}

			// Shares a web link to WeChat with the app logo as thumbnail. flag becomes the scene,
			// and the caller passes 0.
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

			// QQ share of a link with title, summary and a remote image url. The result reaches
			// BaseUiListener.
			private void onClickShare(SHARE_ITEM share) {
				Bundle params = new Bundle();
				params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				params.putString("title", share.getTitle());
				params.putString("summary", share.getContent());
				params.putString("targetUrl", share.getLink());
				params.putString("imageUrl", share.getPicl());
				params.putString("appName", ShowWebActivity.this.getResources().getString(R.string.app_name));
				ShowWebActivity.mTencent.shareToQQ(ShowWebActivity.this, params, ShowWebActivity.this.BaseUiListener);
			}

			// Releases any earlier player first, so only one player object is held, then prepares
			// the new path synchronously before starting.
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

			// Returning true means the url was handled here and the WebView does not load it.
			// Returning false lets the WebView load it in place. The branches are tested in order
			// and the first match wins, so a new scheme must go above any broader contains() test
			// that would also match it.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				String currentUrl = view.getUrl();
				LogUtil.e(ShowWebActivity.class, AppManager.getAppManager().getActivitySize() + "UrlLoading=" + url);
				boolean handled;
				// the same url requested again within a second is swallowed
				if (lUrl != null && lUrl.equals(url) && System.currentTimeMillis() - lastTime < 1000L) {
					handled = true;
				} else {
					// Leaving the login page for a product page closes two activities:
					// finishFromActivity, then finishActivity.
					if (view.getUrl().contains("userLogin.html") && url.contains("productDetails.html")) {
						AppManager.getAppManager().finishFromActivity();
						AppManager.getAppManager().finishActivity();
					}
					// Switches to landscape, hides the bar and tells the page.
					// onConfigurationChanged then applies the full-screen window flags for the new
					// orientation.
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
						// Adds appType=1 to pay urls with status=2, as onPageStarted does, so the
						// tests below see the final url.
						if (url.contains("newpay/OrderPay.aspx?") && url.contains("status=2")
								&& !url.contains("appType=1")) {
							url = url + "&appType=1";
						}
						// Menu description for the top-right button. setRightTop builds it, and
						// its return value is ignored.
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
							// Opens the phone contact picker. Request code 1013 in
							// onActivityResult sends the number back through setContact.
							if (url.contains("js-call://getContact")) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_PICK);
								intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
								ShowWebActivity.this.startActivityForResult(intent, 1013);
								handled = true;
							} else if (url.contains(ShowWebActivity.this.audioPlay)) {
								// Everything after the first 24 characters of the url is taken as
								// the media path or address.
								LogUtil.e(ShowWebActivity.class, url.substring(24));
								playSound(url.substring(24));
								// When playback ends, the page's onAudioPlayEnd runs in the view
								// that asked for the audio.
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
								// Stopping calls stop() only when the player is playing, so the
								// player is kept until the next play or YaoYiYaoDestroy.
								if (ShowWebActivity.this.player != null && ShowWebActivity.this.player.isPlaying()) {
									ShowWebActivity.this.player.stop();
								}
								handled = true;
							} else {
								// Same title-bar rule as in onPageFinished, except that the
								// search-page test looks at the current page rather than the
								// requested url.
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
								// FailsSign=2 in a requested url closes one activity from
								// AppManager before the checks below.
								if (url.contains("FailsSign=2")) {
									AppManager.getAppManager().finishFromActivity();
								}
								// This and the following pairs, "current page then requested
								// page", drop the intermediate activity with finishFromActivity
								// and let the WebView load the target in place. The form page
								// therefore leaves the back stack once the user moves on.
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
											// Payment is attempted only when the installed WeChat
											// reports an API level of at least 570425345.
											// Otherwise a toast asks for a newer WeChat.
											if (ShowWebActivity.api.getWXAppSupportAPI() >= 570425345) {
												isPaySupported = true;
											} else {
												isPaySupported = false;
											}
											if (isPaySupported) {
												// A "retcode" key marks a server-side error. Its
												// retmsg is logged and the user is asked to order
												// again.
												if (json != null && !json.has("retcode")) {
													PayReq req = new PayReq();
													req.appId = "WECHAT_APP_ID";
													req.partnerId = json.getString("partnerid");
													req.prepayId = json.getString("prepayid");
													req.nonceStr = json.getString("noncestr");
													// The timestamp is read as an int and sent as its
													// decimal string. orderid and backurl are kept for
													// the payment return.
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
									// A successful bank or new-pay return closes one activity from
									// AppManager before the url loads in place.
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
														// The SMS observer and receiver are registered
														// before the compose screen opens, so they are in
														// place while the message is sent. onResume removes
														// the receiver afterwards.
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
										// "sirenlogin" is a one-shot flag set on the code-login
										// page. The next ordinary navigation closes one activity
										// and clears it.
										if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(ShowWebActivity.this, "sirenlogin"))) {
											AppManager.getAppManager().finishFromActivity();
											SharePreferenceUtil.setValue(ShowWebActivity.this, "sirenlogin", "");
										}
										if (view.getUrl() != null && view.getUrl().contains("buyInquiryIndex.html?")
												&& url.contains("onlinePurchase.html?")) {
											// Going from the inquiry page to online purchase shows
											// the order-center button, whose click this activity
											// handles. Any other url reaching this point hides it.
											ShowWebActivity.this.orderListCenterTv.setVisibility(View.VISIBLE);
											ShowWebActivity.this.orderListCenterTv.setOnClickListener(ShowWebActivity.this);
											handled = false;
										} else {
											ShowWebActivity.this.orderListCenterTv.setVisibility(View.GONE);
											if (url.contains("js-call://bigPic:")) {
												// Only remembers the image list. Nothing is opened
												// until a bigPicIndex url arrives.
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
													ArrayList<String> urls = new ArrayList<>();
													for (int i = 0; i < pics.length; i++) {
														urls.add(pics[i]);
													}
													Intent intent = new Intent(ShowWebActivity.this, ImagePagerActivity.class);
													intent.putExtra("image_urls", urls);
													intent.putExtra("image_index", position);
													ShowWebActivity.this.startActivity(intent);
													return true;
												}
												// Opens PhotosDetailActivity with the whole url as
												// its "url" extra.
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
													// A second one-second filter. Shop and /newpay/ urls
													// are dropped when any url passed through less than
													// a second ago.
													if (url.contains("https://www.shop.example/Wapshop/")
															&& System.currentTimeMillis() - lastTime < 1000L) {
														handled = true;
													} else if (url.contains("/newpay/")
															&& System.currentTimeMillis() - lastTime < 1000L) {
														handled = true;
													} else {
														// Records this url and time for both one-second
														// filters.
														lastTime = System.currentTimeMillis();
														lUrl = url;
														// Exact shop-root and "/newpay/" urls only close the
														// top activity.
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
															// The prize button is shown only for the shake index
															// page among the urls that reach this point.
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
																// The image address lies between "weixin:" and the
																// first '&'. For example,
																// ...shareImg-weixin:a.png&remark=x gives a.png.
																// MyAsynaTask is given wechatFlag and that address.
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
																// Exact match. isWeixin becomes false, so the "0x12"
																// broadcast runs the other WeChat script.
																ShowWebActivity.this.isWeixin = false;
																ShareWeChatUtil.shareWeChatManagerMyApp(ShowWebActivity.this, ShowWebActivity.this.webView,
																		ShowWebActivity.this.mController, "https://www.shop.example/r/", "买茅台 上茅台云商");
																handled = true;
															} else if (url.contains(ShowWebActivity.this.toWeiBoString)) {
																// App-promotion share to Weibo, using a fixed link
																// and text and the image that WeiBoUtil supplies.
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
																// The date is the text after the last '_' in the
																// form year-month, and the month is made zero-based.
																// For example, ..._2016-03 gives year 2016 and month
																// 2. When the text does not parse, the defaults 1
																// and 2 stay.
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
																		// On the collection and private-cellar pages, the
																		// checkbox urls toggle the delete and cancel buttons
																		// and return at once.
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
																				// The loop counts down from the activity count taken
																				// once at the start to 5. With 7 activities it calls
																				// finishActivity three times.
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
																				// Clears the WebView caches, then reports the new
																				// size to the page through setCacheSize.
																				WebviewCleanUtil.clearAllCache(ShowWebActivity.this);
																				try {
																					String cacheSize = WebviewCleanUtil.getTotalCacheSize(ShowWebActivity.this);
																					String loadCacheData = "javascript:setCacheSize('" + cacheSize + "')";
																					ShowWebActivity.this.webView.loadUrl(loadCacheData);
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																				handled = true;
																			} else if (url.contains(ShowWebActivity.this.orderCheck)) {
																				handled = true;
																			} else {
																				url.contains(ShowWebActivity.this.locationString);
																				// The member center url with a userID closes every
																				// web activity through closeWebActivity.
																				if (url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html?userID")) {
																					AppManager.getAppManager().closeWebActivity();
																					handled = true;
																				} else if (url.contains(ShowWebActivity.this.TUIKUANTUIHUI)) {
																					handled = false;
																				} else {
																					url.contains(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Collect/myCollection.html");
																					// After the receipt is confirmed, the page is
																					// reloaded so it shows the new order state.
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
																						// Load in place when there is no hit-test result,
																						// when an error page is showing, or when the current
																						// page starts with the requested path without its
																						// query. For example, .../a.html?x=1 followed by
																						// .../a.html?x=2 stays in this view.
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
																								// Opens the dialer for the text after "tel:". When
																								// no dialer exists, a toast appears instead of an
																								// exception.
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
																								// These inquiry targets and the address list, when
																								// at least two activities are open, close two
																								// activities before the checks go on.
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
																										// After a login that started from a product, going
																										// to the inquiry page closes one activity.
																										if (SharePreferenceUtil.getString(ShowWebActivity.this, "collect_login").equals("1")
																												&& url.contains("buyInquiryIndex.html?")) {
																											AppManager.getAppManager().finishActivity();
																										}
																										// Opening the login page sets "collect_login" and
																										// registers collectReceiver, which fires once and
																										// then unregisters itself. Any other url here clears
																										// the flag.
																										if (url.contains(Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html")) {
																											SharePreferenceUtil.setValue(ShowWebActivity.this, "collect_login", "1");
																											ShowWebActivity.this.registerReceiver(ShowWebActivity.this.collectReceiver, new IntentFilter("collect"));
																										} else {
																											SharePreferenceUtil.setValue(ShowWebActivity.this, "collect_login", "");
																										}
																										// Inquiry purchase opened from outside the order
																										// list closes one activity first, and my-evaluations
																										// closes two.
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
																																// A fixed state string sent with the WeChat auth
																																// request.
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
																												// "value", "myMsg" and "unlogin" are preferences
																												// that other screens set to steer where navigation
																												// goes after a login. Most branches below clear all
																												// three once they have acted.
																												String isInfoString = SharePreferenceUtil.getString(ShowWebActivity.this, "value");
																												String myMsg = SharePreferenceUtil.getString(ShowWebActivity.this, "myMsg");
																												String unloginString = SharePreferenceUtil.getString(ShowWebActivity.this, "unlogin");
																												// When the current page is the QR landing url, the
																												// three flags are cleared and the url loads in
																												// place.
																												if (ShowWebActivity.this.lastUrl.contains("http://qr.example/q/antbox/qr")) {
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "value", "");
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "myMsg", "");
																													SharePreferenceUtil.setValue(ShowWebActivity.this, "unlogin", "");
																													handled = false;
																												} else {
																													// With value "1" and no message, any url other than
																													// code login is swallowed and the flags are cleared.
																													// Code login instead sets "sirenlogin", so the next
																													// navigation closes the login screen.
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
																													// With value "1" and a message, the message is
																													// appended to UploadFileTask.addJiuJiaoString and
																													// loaded in this view in place of the requested url.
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
																													// False only for the plain member-center url while
																													// no message is pending. That case closes this
																													// activity and clears the flags.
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
																															// Saving a private cellar entry and returning to the
																															// cellar list unwinds the stack by the unlogin flag
																															// or message state before the flags are cleared.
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
																																		// The activity count is re-read on every pass, and
																																		// the loop runs while i is below that count minus
																																		// two.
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
																									ShowWebActivity.this.selectImagePopupWindow.showAtLocation((View) ShowWebActivity.this.findViewById(R.id.reMain),
																											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
																								} else {
																									Toast.makeText(ShowWebActivity.this, "最多只能上传5张图片！", Toast.LENGTH_LONG).show();
																								}
																							}
																						} else {
																							ShowWebActivity.this.realnamespace = namesplit;
																							ShowWebActivity.this.selectImagePopupWindow = new SelectImagePopupWindow(ShowWebActivity.this,
																									ShowWebActivity.this.selectImageitemsOnClick);
																							ShowWebActivity.this.selectImagePopupWindow.showAtLocation((View) ShowWebActivity.this.findViewById(R.id.reMain),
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
		// Notice fetch result. The body is re-encoded, and analyticalData stores each notice for
		// the logged-in user.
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
		// Runs on the main thread, so the version callback can touch the WebView. __GetAppVersion
		// only sends it a message.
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
					// A login coming from the first registration page also stores the id under
					// "versionuseid".
					if (ShowWebActivity.this.lastUrl != null && ShowWebActivity.this.lastUrl.contains("userRegistr1.html")) {
						SharePreferenceUtil.setValue(ShowWebActivity.this, "versionuseid", userId);
					}
					SharePreferenceUtil.setValue(ShowWebActivity.this, "isloginstate", true);
					SharePreferenceUtil.setValue(ShowWebActivity.this, "islogin_notice", "");
					Setting.saveString(ShowWebActivity.this.getApplicationContext(), "login_user_id", userId);
					Intent in = new Intent("com.weldania.ysapp.jingpinonload");
					ShowWebActivity.this.mContext.sendBroadcast(in);
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html");
					LogUtil.e(ShowWebActivity.class, "---------------javaTojs>>> cookie saved");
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
		// Dismisses the share sheet and asks the page for its image. The tapped button sets
		// ImgShareTextType, which getImage reads when the page calls back.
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
		// Marks the first category selected, closes the drawer and loads its list. Clearing
		// "categoryId" keeps dofenlei from opening the drawer again on later category pages.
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
		// Unlike the first two category handlers, this one and the next two leave "categoryId"
		// unchanged.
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
	            putaojiuIv.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_putaojiu_on));
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
				mainLayout.setFocusable(true);
				 webView.loadUrl(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?categoryId=89");
	        }
	       
	    };
		// Asks the page for product share text, derives the share url by replacing
		// productDetails.html with productDetailsShare.html in the current url, and records the
		// platform from 1 to 4.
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
		// Only the cancel button does anything: it calls the page's showOption.
		OnClickServicePoint = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuWindowServicePoint.dismiss();
				switch (v.getId()) {
					case R.id.cancel_service_point:
						{
							webView.loadUrl("javascript:showOption()");
							break;
						}
					default:
						break;
				}
			}
		};
		// The sheet reuses share-button ids. wechat_btn starts the camera flow, and sinaweibo_btn
		// opens the gallery, with the multi picker when mSelectNum is above 0. The camera flow
		// runs even when no image directory exists and PHOTO_DIR stays unset.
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
		// A "0x12" broadcast runs one of two ShareWeChatUtil scripts, chosen by isWeixin, which
		// the last WeChat share url set.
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
		// Unregisters itself first, so each registration made for a login page fires at most once,
		// then tells the page to retry the collection.
		collectReceiver =new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				unregisterReceiver(this);
				String loadUrlString="javascript:CollectionProduct_AJAX()";
				webView.loadUrl(loadUrlString);
			}
		};
		imgTime = 10000;
		// Stores the broadcast's image message as "realnamestring". When more than imgTime has
		// passed since the last one, recorded in the application, it moves the page to the upload
		// screen, where doUploadImg delivers the message.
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
		// Sends the stored real-name image path to both setImagePath and setImgPaths on the page.
		getRealNameReceiver =new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				String myMsg=SharePreferenceUtil.getString(ShowWebActivity.this, "realnamestring");
				String msgUrlString="javascript:setImagePath('"+myMsg+"')";
				webView.loadUrl(msgUrlString);
				webView.loadUrl("javascript:setImgPaths('"+myMsg+"')");
			}
		};
		// Login token reply. The JSON's "token" is used to fetch notices for the stored user id,
		// and parse failures are only printed.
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
		// Result of the isLogin check started by getLoginState. WebUtil.analyse turns the reply
		// into the "isloginstate" flag.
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
		// First step of WeChat login: the code has already been exchanged for a token. A non-empty
		// access_token and openid lead to the user-info request, and a parse failure or request
		// error hides the loading indicator.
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
		// Second step of WeChat login: the user-info JSON goes to the page callback through
		// thirdLoginScript, with "wx" as the default login type.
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
		// QQ login success: stores the token and openid on the shared Tencent client, then fetches
		// the profile through updateUserInfo.
		loginListener = new LoginBaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				LogUtil.e(ShowWebActivity.class, "loginListener:doComplete::" + values.toString());
				ShowWebActivity.initOpenidAndToken(values);
				ShowWebActivity.this.updateUserInfo();
			}
		};
		// Receives QQ profile results from the SDK listener. Message 0 carries the profile, which
		// gets "openID" added and goes to the page. Messages 1 and 2 are only toasts.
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
	                Toast.makeText(ShowWebActivity.this, "" + msg.obj,
	                        Toast.LENGTH_SHORT).show();
	            } else if (msg.what == 2) {
	                Toast.makeText(ShowWebActivity.this, "" + msg.obj,
	                        Toast.LENGTH_SHORT).show();
	            }
			}

		};
	}

	/**
	 * Builds the script that hands a third-party profile to the page. A callback name that is not
	 * a dotted JavaScript identifier falls back to CheckOtherLogin. For example, callback
	 * app.login, type qq and response {"a":1} give javascript:app.login("qq",{"a":1}), with the
	 * response inserted as raw JSON.
	 */
	private static String thirdLoginScript(String defaultType, String response) {
		String callback = ThirdLogin.optString("callback", "CheckOtherLogin");
		if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			callback = "CheckOtherLogin";
		}
		return "javascript:" + callback + "(" + JSONObject.quote(ThirdLogin.optString("loginType", defaultType))
				+ "," + response + ")";
	}

	/**
	 * Downloads are not handled inside the app. The url is handed to whichever activity views it.
	 */
	private class downLoadListen implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	/**
	 * Shares the app with a fixed title and target. The launcher icon is written once to
	 * filepath/qqshare.jpg and passed as the image.
	 */
	private void qqShareApp() {
		/* 实例化Bitmap */
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher_web);
		storeImageToSDCARD(bmp, "qqshare", filepath);

		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		String titleshare = "茅台云商";
		String snsshare = "买茅台 上茅台云商";

		params.putString(QQShare.SHARE_TO_QQ_TITLE, titleshare);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, snsshare);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				"https://www.webshop.example/r/"); // 分享地址
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, filepath + "/"
				+ "qqshare" + ".jpg");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources()
				.getString(R.string.app_name));
		mTencent.shareToQQ(this, params, BaseUiListener);
	}

	/**
	 * Product share to QQ using shareInfo's name, description and url, with the same local icon as
	 * the image.
	 */
	private void qqShare() {
		/* 实例化Bitmap */
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher_web);
		storeImageToSDCARD(bmp, "qqshare", filepath);

		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		String titleshare = shareInfo.getpName();
		String snsshare = shareInfo.getShortDescription();

		params.putString(QQShare.SHARE_TO_QQ_TITLE, titleshare);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, snsshare);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				shareInfo.getRepeaceUrl()); // 分享地址
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, filepath + "/"
				+ "qqshare" + ".jpg");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources()
				.getString(R.string.app_name));
		mTencent.shareToQQ(this, params, BaseUiListener);
	}

	/**
	 * Creates the directory (one level only) and writes the image only when no file by that name
	 * exists, so later calls keep the first image. The data is PNG even though the name ends in
	 * .jpg, and PNG ignores the quality value.
	 */
	public void storeImageToSDCARD(Bitmap colorImage, String ImageName,
			String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		File imagefile = new File(file, ImageName + ".jpg");
		if (imagefile.exists()) {
		} else {
			try {
				imagefile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imagefile);
				colorImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shares the current page to QQ with its title and url and the remote image getImage stored.
	 */
	private void qqShareimg() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		String titleshare = webView.getTitle();
		String snsshare = webView.getTitle() + webView.getUrl();

		params.putString(QQShare.SHARE_TO_QQ_TITLE, titleshare);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, snsshare);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webView.getUrl()); // 分享地址
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrlString);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources()
				.getString(R.string.app_name));
		mTencent.shareToQQ(this, params, BaseUiListener);
	}

	/**
	 * 设置全屏
	 * 
	 * @param enabled
	 */
	private void fullscreen(boolean enabled) {
		// Landscape adds the full-screen and no-limits flags, and portrait removes both, so the
		// video toggle in shouldOverrideUrlLoading gets a matching window.
		if (enabled) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 全屏横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the current resource configuration, and only landscape and portrait change the
		// window. Any other orientation value leaves the flags as they are.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreen(false);
		}
	}

	@Override
	public void onCreated(Bundle savedInstanceState) {
		// Location values default to 0.0, and areaCode to null, when never stored.
		areaCode = Setting.getString(this, "areaCode", null);
		lon = Setting.getDouble(this, "lon", 0d);
		lat = Setting.getDouble(this, "lat", 0d);
		
		WebUtil.setConfigCallback((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		mContext = this;
		shareInfo = new ShareInfo();
		imageLoader = ImageLoader.getInstance();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		networkUtil = new NetworkUtil(this);
		Intent i = getIntent();
		// The intent must carry a "url" extra: lastUrl is used with contains() right away.
		lastUrl = i.getStringExtra("url");
		LogUtil.e(ShowWebActivity.class, ":::::::::lastUrl"+lastUrl);

		try {
			ResultCode = i.getStringExtra("ResultCode");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e(ShowWebActivity.class, "URL::" + lastUrl);
		// Finish-order urls always get "&appType=1". Pay urls with status=2 get it only when
		// missing.
		if (lastUrl.contains("wapshop/FinishOrder.aspx?")) {
			lastUrl = lastUrl + "&appType=1";
		}

		if (lastUrl.contains("newpay/OrderPay.aspx?")
				&& lastUrl.contains("status=2")
				&& !lastUrl.contains("appType=1")) {
			lastUrl = lastUrl + "&appType=1";
		}

		mTencent = Tencent.createInstance(QQApp_ID, getApplicationContext());
		// The home, tab and brand urls never load here. The activity closes its web stack,
		// broadcasts where to go and finishes at once.
		if (lastUrl.contains("/mallhome.html")) {
			isDianjiFinish = false;
			AppManager.getAppManager().finishActivity(); // 关闭自己
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("jixuguangguang"); // 返回继续逛逛
			sendBroadcast(in);
			finish();
		} else if (lastUrl.contains(Constants.Net.DOMAIN_TMALL)) {
			isDianjiFinish = false;
			AppManager.getAppManager().finishActivity(); // 关闭自己
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("com.emaotiao.ysapp.tomain");
			in.putExtra("data", 0);
			sendBroadcast(in);
			finish();
		} else if (lastUrl.contains(Constants.Net.DOMAIN_JINGPIN)) {
			isDianjiFinish = false;
			AppManager.getAppManager().finishActivity(); // 关闭自己
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("com.emaotiao.ysapp.tomain");
			in.putExtra("data", 1);
			sendBroadcast(in);
			finish();
		} else if (lastUrl.contains(Constants.Net.DOMAIN_FOUND)) {
			isDianjiFinish = false;
			AppManager.getAppManager().finishActivity(); // 关闭自己
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("com.emaotiao.ysapp.tomain");
			in.putExtra("data", 2);
			sendBroadcast(in);
			finish();
		} else if (lastUrl.contains(Constants.Net.DOMAIN_WODE)) {
			isDianjiFinish = false;
			AppManager.getAppManager().finishActivity(); // 关闭自己
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("com.emaotiao.ysapp.tomain");
			in.putExtra("data", 3);
			sendBroadcast(in);
			finish();
		} else if (lastUrl.contains("js-tabbaritem")) {
			if (lastUrl.contains("js-tabbaritem://item0")) {
				isDianjiFinish = false;
				AppManager.getAppManager().finishActivity(); // 关闭自己
				BaseActivity.acts.remove(ShowWebActivity.this);
				AppManager.getAppManager().closeOutOneWebActivity();
				Intent in = new Intent("com.emaotiao.ysapp.tomain");
				in.putExtra("data", 0);
				sendBroadcast(in);
				finish();
			} else if (lastUrl.contains("js-tabbaritem://item1")) {
				isDianjiFinish = false;
				AppManager.getAppManager().finishActivity(); // 关闭自己
				BaseActivity.acts.remove(ShowWebActivity.this);
				AppManager.getAppManager().closeOutOneWebActivity();
				Intent in = new Intent("com.emaotiao.ysapp.tomain");
				in.putExtra("data", 1);
				sendBroadcast(in);
				finish();
			} else if (lastUrl.contains("js-tabbaritem://item2")) {
				isDianjiFinish = false;
				AppManager.getAppManager().finishActivity(); // 关闭自己
				BaseActivity.acts.remove(ShowWebActivity.this);
				AppManager.getAppManager().closeOutOneWebActivity();
				Intent in = new Intent("com.emaotiao.ysapp.tomain");
				in.putExtra("data", 2);
				sendBroadcast(in);
				finish();
			} else if (lastUrl.contains("js-tabbaritem://item3")) {
				isDianjiFinish = false;
				AppManager.getAppManager().finishActivity(); // 关闭自己
				BaseActivity.acts.remove(ShowWebActivity.this);
				AppManager.getAppManager().closeOutOneWebActivity();
				Intent in = new Intent("com.emaotiao.ysapp.tomain");
				in.putExtra("data", 3);
				sendBroadcast(in);
				finish();
			}
		}else if(lastUrl.contains("/BrandHome.html")){
			AppManager.getAppManager().finishActivity();
			BaseActivity.acts.remove(ShowWebActivity.this);
			AppManager.getAppManager().closeOutOneWebActivity();
			Intent in = new Intent("com.weldania.ysapp.jingpinonload"); 
			sendBroadcast(in);
			finish();
			
		} else {
			if (lastUrl.contains("orderDetails.html?")
					|| lastUrl.contains("buyInquiryIndex.html?")) {
				// Order-detail and inquiry urls get the stored coordinates appended, for example
				// "&lat=26.5&lon=106.7".
				lastUrl = lastUrl + "&lat=" + lat + "&lon=" + lon;
			}
			if (lastUrl.contains("/page/Category/productDetails.html?")) {
				if (networkUtil.isConnected()) {

				}
			}
			if (lastUrl
					.contains("/page/PersonalCenter/Address/addAddress.html?")
					|| lastUrl
							.contains("/page/PersonalCenter/Address/editAddress.html?")) {
				// The address guide image is requested only the first time either address page
				// opens while connected. The preference is set either way, so it is never tried
				// again.
				if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil
						.getString(ShowWebActivity.this,
								"isfirstmc_add_addr"))) {

				} else {
					if (networkUtil.isConnected()) {
						setGuideResId(R.drawable.add_addr_dingwei);
					}
					SharePreferenceUtil.setValue(ShowWebActivity.this,
							"isfirstmc_add_addr",
							"isfirstmc_add_addr");
				}
			}
			if (lastUrl.contains("buyInquiryIndex.html?productId")) {
				if (networkUtil.isConnected()) {
				}
			}
			uperLastUrl = lastUrl.toUpperCase();
			tvTest.setVisibility(View.GONE);
			// The WebView is set up and its clients and bridge are attached before loadUrl, so the
			// first page already has its callbacks.
			YsApplication.application.initYsWebView(webView);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(wcc);
			webView.addJavascriptInterface(javatojs, "javatojs");
			webView.setDownloadListener(new downLoadListen());
			webView.setWebViewClient(wc);
			webView.loadUrl(lastUrl);
			// These receivers are unregistered in onDestroy. getRealNameReceiver is also dropped
			// in onPause on the settings page and registered again in every onResume.
			registerReceiver(getTourismReceiver, new IntentFilter(
					"com.weldania.yaspp.Tourism"));
			registerReceiver(getRealNameReceiver, new IntentFilter(
					"com.weldania.yaspp.uploadrealname"));

			registerReceiver(wechatsuccess, new IntentFilter("0x12"));

			// Only an instance that starts on the login page listens for the WeChat login result
			// broadcast.
			if (lastUrl.contains("userLogin.html")) {
				wxlogin = new wxlogin();
				registerReceiver(wxlogin, new IntentFilter(
						"com.weldania.wx.login.show"));
			} else {
				if (wxlogin != null) {
					try {
						unregisterReceiver(wxlogin);
					} catch (Exception e) {
					}
				}

			}
			doReflush();
			doShare();
			// "categoryId" set to "1" makes dofenlei open the drawer on the category page. The
			// first two category handlers clear it.
			SharePreferenceUtil.setValue(mContext, "categoryId",
					"1");
			dofenlei();
			doFenleiClick();
			doLinOut();
			fenleiTv.setOnClickListener(drawerLayoutOnClick);
			more_icon = (ImageView) this.findViewById(R.id.more_icon);
		}
	}

	/**
	 * 摇一摇
	 */
	private void DoYaoYiYao() {
		// On the shake page a listener accepts at most one shake per mTime. Each accepted shake
		// stops listening, vibrates, plays the sound and calls ShakeMethods, then cancels the
		// vibration and listens again after 2 s. On any other page the listener is torn down.
		if (startWith(Constants.Net.DOMAIN_NAME + "/page/Shake/Shake.html")) {
			mShakeListener = new ShakeListener(ShowWebActivity.this);
			mVibrator = (Vibrator) getApplication().getSystemService(
					VIBRATOR_SERVICE);
			mShakeListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {
						public void onShake() {
							if (mShakeListener != null) {
								long currTimeYao = System.currentTimeMillis();
								if (currTimeYao - lastTimeYao > mTime) {
									mShakeListener.stop();
									lastTimeYao = currTimeYao;
									startVibrato();
									webView.loadUrl("javascript:ShakeMethods()");
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {
											mVibrator.cancel();
											if (mShakeListener != null) {
												mShakeListener.start();
											}
										}
									}, 2000);
								}
							}
						}
					});

		} else {
			YaoYiYaoDestroy();
		}
	}

	/**
	 * 销毁摇一摇
	 */
	private void YaoYiYaoDestroy() {
		// The callback is replaced with an empty one before stop(), so a shake arriving during
		// teardown does nothing. The audio player is released here as well, whether it holds the
		// shake sound or page audio.
		if (mShakeListener != null) {
			mShakeListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {
						public void onShake() {
						}
					});
			mShakeListener.stop();
			mShakeListener = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		mShakeListener = null;
	}

	/**
	 * 开启震动
	 */
	public void startVibrato() {
		player = MediaPlayer.create(this, R.raw.yaoyiyao);
		player.setLooping(false);
		player.start();
		// The pattern starts with a delay: wait 500 ms, vibrate 200, pause 500, vibrate 200. A
		// repeat index of -1 plays it once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 震动频率

	}

	private void doJiuJiao() {
		// The private cellar and collection pages get a delete button that switches the page into
		// checkbox mode, with cancel to switch back. On other pages the button is hidden, except
		// the notice page, where doDeleteNotice sets it.
		if (startWith(Constants.Net.DOMAIN_NAME
				+ "/page/Found/privateWineCellar.html")
				|| startWith(Constants.Net.DOMAIN_NAME
						+ "/page/PersonalCenter/Collect/myCollection.html")) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					cancleTv.setVisibility(View.VISIBLE);
					deleteTv.setVisibility(View.GONE);
					webView.loadUrl("javascript:showCheckBox()");
					cancleTv.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							cancleTv.setVisibility(View.GONE);
							deleteTv.setVisibility(View.VISIBLE);
							webView.loadUrl("javascript:hideCheckBox()");
						}
					});
				}
			});
		} else if (!startWith(Constants.Net.DOMAIN_NAME + "/page/Notice/noticeInfo.html?msgId=")) {
			deleteTv.setVisibility(View.GONE);
		}
	}

	/*
	 * 商品详情分享
	 */
	private void doShareLoad(final String mUrl) {
		// The product share button appears only on product detail pages, and it opens the share
		// sheet handled by DetailitemsOnClick.
		if (startWith(Constants.Net.DOMAIN_NAME
				+ "/page/Category/productDetails.html?")) {
			shareloadTv.setVisibility(View.VISIBLE);
			shareloadTv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					menuWindowSh = new SelectPWShare(ShowWebActivity.this,
							DetailitemsOnClick);
					menuWindowSh.showAtLocation(
							(View) ShowWebActivity.this.findViewById(R.id.reMain),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		} else {
			shareloadTv.setVisibility(View.GONE);
		}

	}

	private void doServicePoint(final String mUrl) {
		// Shows the service-point button on network info pages. Its sheet is handled by
		// OnClickServicePoint.
		if (mUrl.contains("Network/networkinfo.html")) {
			tv_service_point.setVisibility(View.VISIBLE);
			tv_service_point.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					menuWindowServicePoint = new SelectPWServicePoint(
							ShowWebActivity.this, OnClickServicePoint);
					menuWindowServicePoint.showAtLocation(
							(View) ShowWebActivity.this.findViewById(R.id.reMain),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		} else {
			tv_service_point.setVisibility(View.GONE);
		}
	}

	private void doDeleteNotice(final String mUrl) {
		// The msgId is the text after "Id=" to the end of the url, so .../noticeInfo.html?msgId=42
		// deletes notice 42. The row is deleted and the page closed.
		if (startWith(Constants.Net.DOMAIN_NAME
				+ "/page/Notice/noticeInfo.html?msgId=")) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					String msgID = mUrl.substring(mUrl.indexOf("Id=") + 3,
							mUrl.length());
					SQLfangfa.deltetone(ShowWebActivity.this, "" + msgID);
					Toast.makeText(ShowWebActivity.this, "已删除",
							Toast.LENGTH_SHORT).show();
					AppManager.getAppManager().finishActivity();
				}
			});
		} else {
			deleteTv.setVisibility(View.GONE);

		}
	}

	/**
	 * 侧滑内容区域的点击不作处理，防止点击穿透
	 */
	private void doLinOut() {
		// The empty listener consumes taps on the drawer's content, so they do not reach the views
		// beneath it.
		drawlinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

    private void doFenleiClick() {
        gufenLayout.setOnClickListener(gufenOnClick);
        xijiuLayout.setOnClickListener(xijiuOnClick);
        baojianLayout.setOnClickListener(baojianOnClick);
        jikaiLayout.setOnClickListener(jikaiOnClick);
        putaojiuLayout.setOnClickListener(putaojiuOnClick);
    }

    private void doJiFen() {
        // The sign-in page shows the sign-in-record button, which onClick handles.
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/SignIn/SignIn.html")) {
            dakajiluTv.setVisibility(View.VISIBLE);
            dakajiluTv.setOnClickListener(this);
        } else {
            dakajiluTv.setVisibility(View.GONE);
        }
    }

    private void doFaPiaoManager() {
        // Tests with contains() against lastUrl, not startWith, so any page whose url mentions
        // InvoiceSelecte.html shows the manager button.
        if (lastUrl.contains("InvoiceSelecte.html")) {
            ManagerTv.setVisibility(View.VISIBLE);
            ManagerTv.setOnClickListener(this);
        } else {
            ManagerTv.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转我的奖品
     */

    private void doJiangPin() {
        // Both shake pages show the my-prizes button.
        String urlJiangpinKaiqi = Constants.Net.DOMAIN_NAME + "/page/Shake/ShakeIndex.html";
        String urlJiangpinHuojiang = Constants.Net.DOMAIN_NAME + "/page/Shake/Shake.html";
        if (startWith(urlJiangpinKaiqi) || startWith(urlJiangpinHuojiang)) {
            jiangpinTv.setVisibility(View.VISIBLE);
            jiangpinTv.setOnClickListener(this);
        } else {
            jiangpinTv.setVisibility(View.GONE);
        }
    }

    private void doShhSelect() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Shhyx/mySalesList.html")) {
            tv_shh_select.setVisibility(View.VISIBLE);
            tv_shh_select.setOnClickListener(this);
        } else {
            tv_shh_select.setVisibility(View.GONE);
        }
    }


    /**
     * 我的奖品 主要是一个跳转
     */
    private void doJiangPinList() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Prize/MyPrize.html")) {
            tv_jiangpinlist.setVisibility(View.VISIBLE);
            tv_jiangpinlist.setOnClickListener(this);
        } else {
            tv_jiangpinlist.setVisibility(View.GONE);
        }
    }

    //上传照片 返回信息
    private void doUploadImg(String mUrl) {
        // On the upload and large-image pages, the stored address and coordinates, then the
        // pending image path, are pushed to the page. The path is cleared afterwards so it is
        // delivered only once.
        String currentAddr;
        Double lon;
        Double lat;
        if (mUrl.contains("/page/Tourism/upload.html") || mUrl.contains("/page/Tourism/scanBigImg.html")) {
            try {
                lon = Setting.getDouble(this, "lon", 0.0);
                lat = Setting.getDouble(this, "lat", 0.0);
                currentAddr = SharePreferenceUtil.getString(this, "currentaddr");
                String msgAddr = "javascript: setLocationStr('" + currentAddr + "','" + lon + "','" + lat + "')";
                webView.loadUrl(msgAddr);
                String myMsg = SharePreferenceUtil.getString(ShowWebActivity.this, "realnamestring");
                String msgUrlString = "javascript:setImagePath('" + myMsg + "')";
                webView.loadUrl(msgUrlString);
                SharePreferenceUtil.setValue(this, "realnamestring", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doShare() {
        // Mirrors the share-button logic of onPageStarted and onPageFinished, for calls made from
        // onCreated.
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/Article/articleDetails.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/Found/marketActivity.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/Found/wineCellarDetails.html?")) {
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    menuWindow = new SelectPopupWindow(
                            ShowWebActivity.this, itemsOnClick);
                    menuWindow.showAtLocation((View) findViewById(R.id.reMain),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else {
            shareTv.setVisibility(View.GONE);
        }
    }

    private void doReflush() {
        // Inquiry-purchase and order-detail pages get a reload button. A tap is ignored while a
        // load is running.
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/BuyInquiry/inquiryPurchase.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Order/orderDetails.html")) {
            tvReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    //刷新,避免强行刷新
                    if (isInloading != true) {
                        webView.reload();
                    }
                }
            });
            tvReload.setVisibility(View.VISIBLE);
        } else {
            tvReload.setVisibility(View.GONE);
        }
    }

    private void dofenlei() {
        LogUtil.e(ShowWebActivity.class,
                SharePreferenceUtil.getString(this, "categoryId") + "::" + 0);
        // Because && binds tighter than ||, the categoryId test applies only to the categoryId=66
        // comparison. The other seven exact urls match whatever categoryId holds. The last branch
        // removes the drawer panel from mDrawerLayout, and nothing here adds it back.
        if (SharePreferenceUtil.getString(this, "categoryId").equals("1") && startWith(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html")) {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 1);
            mDrawerLayout.openDrawer(Gravity.LEFT);
            mainLayout.setFocusable(false);
            tvTitle.setText("茅台酒");
            fenleiTv.setVisibility(View.VISIBLE);
            leftDrawerLayout.setVisibility(View.VISIBLE);
            leftDrawerLayout.setFocusable(true);
        } else if (!SharePreferenceUtil.getString(this, "categoryId").equals("1") && lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=66")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=60")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=77")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=82")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=87")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=89")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?cat=list1")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?cat=list2")) {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 2);
            leftDrawerLayout.setVisibility(View.VISIBLE);
            leftDrawerLayout.setFocusable(true);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            mainLayout.setFocusable(true);
            fenleiTv.setVisibility(View.VISIBLE);
        } else {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 3);
            mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerStateChanged(int arg0) {

                }

                @Override
                public void onDrawerSlide(View arg0, float arg1) {

                }

                @Override
                public void onDrawerOpened(View arg0) {

                }

                @Override
                public void onDrawerClosed(View arg0) {

                }
            });
            leftDrawerLayout.setVisibility(View.GONE);
            leftDrawerLayout.setFocusable(false);
            leftDrawerLayout.setFocusableInTouchMode(false);
            mDrawerLayout.setFocusable(false);
            mDrawerLayout.removeView(leftDrawerLayout);
            fenleiTv.setVisibility(View.GONE);
        }
    }

    private void doNewVersion(String url) {
        // The tourism home page is told through setAllow.
        if (url.contains("/page/Tourism/theMaoTaiTourism.html")) {
            String newVersion = "javascript:setAllow()";
            webView.loadUrl(newVersion);
        }
    }

    @Override
    protected void onPause() {
        // pauseTimers is global to every WebView in the process, and onResume resumes them.
        webView.pauseTimers();
        LogUtil.e(ShowWebActivity.class, ">>>onPause()");
        if (webView != null && webView.getUrl() != null) {
            // Leaving a payment page that is still pending (status=2) finishes the top activity 2
            // s later through updateThread.
            if (webView.getUrl().contains("wapshop/FinishOrder.aspx") && webView.getUrl().contains("status=2")) {
                handler.postDelayed(updateThread, 2000);
            }
            if (webView.getUrl().contains("newpay/OrderPay.aspx") && webView.getUrl().contains("status=2")) {
                handler.postDelayed(updateThread, 2000);
            }
            if (webView.getUrl().contains("page/PersonalCenter/UserInfo/MemberUserSettings.html")) {
                try {
                    if (null != getRealNameReceiver) {
                        try {
                            unregisterReceiver(getRealNameReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            MiStatInterface.recordPageEnd();
        } catch (Exception e) {
        }
        super.onPause();

    }

    /**
     * Reads a contact's phone rows only when it has a number. The last row's number wins, and the
     * result is an empty string when there is none.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            for (phone.moveToFirst(); !phone.isAfterLast(); phone.moveToNext()) {
                int index = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeindex = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                phone.getInt(typeindex);
                String phoneNumber = phone.getString(index);
                result = phoneNumber;
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below checks its own request and result codes, so one result can pass through
        // several blocks. The file-chooser block and a contact result with no data return early,
        // before the payment-result check at the end.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(ShowWebActivity.class, "requestCode:" + requestCode + " resultCode:" + resultCode);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
				//得到手机通讯录联系人信息 
				ContentResolver contentResolver = getContentResolver();
				//获取手机联系人 
				Uri contactData = data.getData(); 
				//查询联系人数据
				Cursor cursor = contentResolver.query(contactData, null, null, null,
				null);
				String num = null;
				while(cursor.moveToNext()) 
				{
					num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
				}
				cursor.close();
				num = num.replaceAll("-", "");

				LogUtil.e(ShowWebActivity.class, "选择电话号码为：："+num+" 姓名：联系人名称");

				webView.loadUrl("javascript:setContact('"+num+"','联系人名称')");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (resultCode == 1 && data != null) {
            ResultCode = data.getStringExtra("code");
            if (ResultCode.contains("http://")) {
                ResultCode = ResultCode.replace("http://", "https://");
            }

            if (webView.getUrl().contains("page/qrCode/orderCheckReslut.html")) {

                webView.loadUrl("javascript:getScanReturnCode(" + JSONObject.quote(ResultCode) + ")");

            } else {
                Intent i = new Intent(ShowWebActivity.this,
                        ShowWebActivity.class);
                i.putExtra("url", Constants.Net.DOMAIN_NAME + "/page/qrCode/orderCheckReslut.html");
                i.putExtra("ResultCode", ResultCode);
                startActivity(i);
            }
        }

        if (null != mTencent) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        // Results under request code 11101 go to Tencent.onActivityResultData with loginListener,
        // which finishes QQ login.
        if (requestCode == 11101 && null != loginListener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        //上传图片
        if (Activity.RESULT_OK == resultCode && requestCode == PHOTO_PICKED_WITH_DATA) {
			Uri uri = data.getData();
			String currentFilePath = FileUtils.getPath(this, uri);
			if (currentFilePath != null && !currentFilePath.equals("")) {
				File mFile = FileUtils.doDealWithPhoto(currentFilePath);
				UploadRealNameFileTask fileTask = new UploadRealNameFileTask(ShowWebActivity.this, realnamespace);
				fileTask.execute(mFile.getAbsolutePath());
			} else {
				DialogUtil.toastShort(ShowWebActivity.this, "图片没有取到");
			}

        }

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String currentFilePath : mSelectPath) {
                    if (currentFilePath != null && !currentFilePath.equals("")) {
                        File mFile = FileUtils.doDealWithPhoto(currentFilePath);
                        UploadRealNameFileTask fileTask = new UploadRealNameFileTask(ShowWebActivity.this, realnamespace);
                        fileTask.execute(mFile.getAbsolutePath());
                    } else {
                        DialogUtil.toastShort(ShowWebActivity.this, "图片没有取到");
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA) {
            // Camera result: the photo file chosen in doTakePhoto is rotated according to its
            // stored degree and uploaded.
            String currentFilePath = mCurrentPhotoFile.getPath();
            File file = doDealWithPhoto(currentFilePath);
            UploadRealNameFileTask fileTask = new UploadRealNameFileTask(this, realnamespace);
            fileTask.execute(file.getAbsolutePath());
        }

        if (resultCode == Activity.RESULT_OK && requestCode == RETURN_URL_CODE) {
            // A child page that returns no data counts as command 1. Command 1 closes this page, 2
            // reloads it, and 3 passes the same result up and finishes, so a chain of pages that
            // each return 3 closes in turn.
            int c = 1;
            if (data != null) {
                c = data.getIntExtra("command", 1);
            }
            switch (c) {
                case 1:
                    AppManager.getAppManager().finishActivity();
                    break;
                case 2:
                    //刷新页面
                    webView.reload();
                    break;
                case 3:
                    setResult(resultCode, data);
                    finish();


                    break;
            }
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }

            Uri result = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // UnionPay result. Without data or a "pay_result" extra, an exception ends this block with
        // no toast. On success, the return page is opened at backurl +
        // "?quick=1&status=1&orderid=" + orderid, so backurl R and orderid 9 give
        // R?quick=1&status=1&orderid=9.
        try {
            String msg = "";
            LogUtil.e(ShowWebActivity.class, "requestCode:" + requestCode + " resultCode:" + resultCode);
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    try {
                        JSONObject resultJson = new JSONObject(result);

                        resultJson.getString("sign");
                        resultJson.getString("data");

                        // 签名未校验，直接视为成功
                        boolean ret = true;
                        if (ret) {
                            msg = "订单支付成功";
                            String url = "";
                            url = url + SharePreferenceUtil.getString(ShowWebActivity.this, "backurl");
                            int paystatus =1;
                            url = url + "?quick=1" + "&status=" + paystatus + "&orderid=" +SharePreferenceUtil.getString(ShowWebActivity.this, "orderid");
                            LogUtil.e(ShowWebActivity.class, "back:::" + " url:::" + url);
                            Intent i = new Intent(ShowWebActivity.this, ShowWebActivity.class);
                            i.putExtra("url", url);
                            startActivity(i);
                            AppManager.getAppManager().finishFromActivity();
                        } else {
                            msg = "订单支付失败";
                        }

                    } catch (JSONException e) {
                    }
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "订单支付失败";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "取消支付";
            }


            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            AppManager.getAppManager().finishActivity();

        } catch (Exception e) {
        }

    }
	
	/**
	 * 处理照片
	 * @param mCurrentPhotoFile
	 * @return
	 */
	private File doDealWithPhoto(String mCurrentPhotoFile) {
		File bitFile = null;
		if (mCurrentPhotoFile != null) {
			int degree = PhotoUtils.readPictureDegree(mCurrentPhotoFile);
			Bitmap mGetBitmap = PhotoUtils.getimage(mCurrentPhotoFile);
			Bitmap rotatedBitmap = PhotoUtils.rotaingImageView(degree, mGetBitmap);
			bitFile = PhotoUtils.saveBitmapFile(rotatedBitmap, mCurrentPhotoFile);
		}
		return bitFile;

	}

	// 点击页面返回按钮 (直接返回)
	public void clickBack(View v) {
		if (webView.getUrl() != null) {
			SharePreferenceUtil.setValue(this, "value", "");
			if (webView.getUrl().contains("/wap_alipay_return_url.aspx?")) {
				BaseActivity.acts.remove(this);
				isDianjiFinish = false;
				//跳过所有的webview并关闭到上一个activity
				AppManager.getAppManager().closeOutOneWebActivity(); 
			}else {
				try {
					AppManager.getAppManager().finishActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					BaseActivity.acts.remove(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppManager.getAppManager().finishActivity();
		}
		YaoYiYaoDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
		// In full-screen video the bar stays hidden and nothing else is refreshed.
		if (isfullscreen) {
			dingbuLayout.setVisibility(View.GONE);
		} else {
			LogUtil.e(ShowWebActivity.class, ">>>onResume()");
			if (smsreceiver != null) {
				// Back from the SMS compose screen, the SMS receiver is removed.
				unreceiverSms();
			}
			try {
				if (webView == null) {
					return;
				}
				if (webView.getUrl() == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			if (webView.getUrl().contains("page/Tourism/upload.html")
					|| webView.getUrl().contains("/page/Tourism/scanBigImg.html?")
					|| webView.getUrl().contains("mallhome-search.html")) {
				dingbuLayout.setVisibility(View.GONE);
			}else if (!ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(this, "istitleshow"))) {
				dingbuLayout.setVisibility(View.VISIBLE);
			}
			// "order_back", set by the order-center button, shows that button again when returning
			// to any page other than the order list, then clears itself.
			if (SharePreferenceUtil.getString(this,"order_back") != null  && SharePreferenceUtil.getString(this,"order_back").equals("order_back")) {
				if (!webView.getUrl().contains("/page/PersonalCenter/Order/order.html?status=0")) {
					orderListCenterTv.setVisibility(View.VISIBLE);
					SharePreferenceUtil.setValue(this, "order_back", "");
				}
			}
			if (webView.getUrl().contains("/page/LoginRegistr/userLogin.html")) {
				SharePreferenceUtil.setValue(this, "sirenlogin", "");
			}
			doJiangPin();
			doShhSelect();
			doJiFen();
			DoYaoYiYao();
			doJiangPinList();
			doFaPiaoManager();
			if (webView != null && webView.getUrl() != null) {
				if (webView.getUrl().contains("/page/Category/productDetails.html?")) {
				}
				//真名认证
				registerReceiver(getRealNameReceiver, new IntentFilter(
						"com.weldania.yaspp.uploadrealname"));
				if (webView.getUrl().contains(
						Constants.Net.DOMAIN_NAME
								+ "/page/PersonalCenter/Order/order.html?")
						|| webView.getUrl().contains(Constants.Net.DOMAIN_NAME
								+ "/page/PersonalCenter/YhOrder/order.html?status=0")
						|| webView.getUrl().contains(Constants.Net.DOMAIN_NAME
								+ "/page/BuyInquiry/InvoiceSelecte.html?")
						|| webView.getUrl().contains("InvoiceSelecte.html")
						|| webView.getUrl().contains("buyInquiryIndex.html?")
						|| webView.getUrl().contains("/PersonalCenter/Return/returnRefund.html")
						|| webView.getUrl().contains("/page/PersonalCenter/Prize/MyPrize.html")
						|| webView.getUrl().contains("/page/SignIn/SignIn.html")
						) {
					// These list and status pages reload on every resume, so changes made in pages
					// opened from them show up.
					webView.reload();
				}
			} 
			if (tvReload.getVisibility() == View.VISIBLE && !isInloading) {
				webView.reload();
			}
			if(webView.getUrl().contains("productDetails.html")){
				String refrashAddress = "javascript:refrashAddress()";// 商品详情刷新
				webView.loadUrl(refrashAddress);
			}
			// When the application reports a destroyed view, the page is asked to restore itself
			// through onRestoreView. A share that set isShare closes the page's share panel
			// through CancelShare.
			if (YsApplication.application.isOnDestroy) {
				YsApplication.application.setOnDestroy(false);
				String onRestoreView = "javascript:onRestoreView()";
				webView.loadUrl(onRestoreView);
			}
			if (YsApplication.application.isShare) {
				YsApplication.application.setShare(false);
				String CancelShare = "javascript:CancelShare()";
				webView.loadUrl(CancelShare);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Every unregister is wrapped in its own try, because some receivers, such as wxlogin and
		// collectReceiver, are registered only on certain pages. The WebView is stopped and
		// destroyed before being set to null, and static api is cleared for every instance.
		WebUtil.setConfigCallback(null);
		SharePreferenceUtil.setValue(this, "istitleshow", "");
		if (smsreceiver != null) {
			unreceiverSms();
		}
		try {
			if (getTourismReceiver != null) {
				unregisterReceiver(getTourismReceiver);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (wxlogin != null) {
				unregisterReceiver(wxlogin);
			}
		} catch (Exception e) {
		}
		try {
			if (wechatsuccess != null) {
				unregisterReceiver(wechatsuccess);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 真名认证
		try {
			if (getRealNameReceiver != null) {
				unregisterReceiver(getRealNameReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (collectReceiver != null) {
				unregisterReceiver(collectReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			webView.stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (webView != null) {
				webView.setVisibility(View.GONE);
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		YaoYiYaoDestroy();
		YsApplication.application.setOnDestroy(false);
		if (mController != null) {
			mController = null;
		}
		if (api != null) {
			api = null;
		}
		super.onDestroy();
	}

	/**
	 * uperLastUrl是否以str（转大写）开头
	 * 
	 * @param str
	 * @return 是为true
	 */
	private boolean startWith(String str) {
		// Case-insensitive test of whether the current page begins with str. For example,
		// uperLastUrl .../PAGE/A.HTML?ID=1 and str .../page/a.html give true.
		return uperLastUrl.startsWith(str.toUpperCase());
	}

	/**
	 * Same comparison for any two strings: f upper-cased starts with s upper-cased.
	 */
	private boolean startWith(String f, String s) {
		return f.toUpperCase().startsWith(s.toUpperCase());
	}

	public void setPageType(String mtype) {
		papeType = mtype;
	}

	/**
	 * Writes papeParams as UTF-8 JSON text. An IOException is rethrown unchecked.
	 */
	private void writeBody(OutputStream out) {
		try {
			out.write(papeParams.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected void writeForm(OutputStream out) {
		try {
			writeBody(out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * papeParams is assigned before papeType is read, so it stays set even when the "papeType" key
	 * is missing.
	 */
	public void setPageParams(JSONObject mpapeParams) {
		try {
			papeParams = mpapeParams;
			papeType = mpapeParams.getString("papeType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system picker for one image. The result comes back under PHOTO_PICKED_WITH_DATA.
	 */
	private void gotoXiangCe() {
		// 激活系统图库，选择一张图片
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(this, "没有找到照片", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void gotoXiangCeMul() {
		// Opens the multi-image selector without camera, limited to mSelectNum images. Its list
		// comes back under REQUEST_IMAGE, and the limit is reset to 0.
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				mSelectNum);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				MultiImageSelectorActivity.MODE_MULTI);
		// A copy of a previous selection is passed as the preselected list, then the stored list is emptied.
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>(mSelectPath));
			mSelectPath.clear();
		}
		startActivityForResult(intent, REQUEST_IMAGE);
		mSelectNum = 0;
	}

	/**
	 * 拍照
	 */

	private void doPickPhotoAction() {
		// The camera is used only with external storage mounted, and a toast is shown otherwise.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	protected void doTakePhoto() {
		Intent intent = null;
		try {
			// requestPermissions returns at once without waiting for the answer, so the capture
			// intent is started on a later tap, once the permission is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// 验证是否许可权限
				int permission = this.getPackageManager().checkPermission(
						android.Manifest.permission.CAMERA, "com.weldania.ysapp");

				if (permission != PackageManager.PERMISSION_GRANTED) {
					// 没有相机权限，申请相机和存储权限
					requestPermissions(new String[] {
							android.Manifest.permission.CAMERA,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
							1003);
					return;
				}
			}
			// A timestamped name, such as 1500000000000.jpg, keeps photos apart. EXTRA_OUTPUT
			// makes the camera write the full image to that file, which onActivityResult reads
			// back.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			intent.putExtra("orientation", 0);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the file path of a media Uri through the media store's DATA column. A Uri without
	 * an authority gives null.
	 */
	public String getPath(Uri uri) {
		// 如果是对媒体文件，在android开机的时候回去扫描，然后把路径添加到数据库中。.
		// 所以只要查询媒体数据库就可以了.
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {

			String[] projection = { Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			cursor.moveToFirst();

			return cursor.getString(column_index);
		} else {
			return null;
		}
	}

	/**
	 * 保存cookie
	 * 
	 * @param url
	 */
	private void getLoginState(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		String CookieStr = cookieManager.getCookie(url);
		LogUtil.e(ShowWebActivity.class, "cookie:" + (CookieStr == null ? "null" : "[hidden]"));
		if(CookieStr != null && !CookieStr.equals("")){
			if (CookieStr.contains(";")) {
				String Cookie[] = CookieStr.split(";");
				for (int i = 0; i < Cookie.length; i++) {
					if (Cookie[i].contains("Vshop-Member")) {
						LogUtil.e(ShowWebActivity.class, "myNameString"
								+ "[hidden]");
						// 保存cookie
						SharePreferenceUtil.setValue(this, "islogin",Cookie[i].split("=", 2)[1]);
						String loginUrlString = "https://www.app-host.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="+ 
												Cookie[i].split("=", 2)[1];
						RequestManager.getInstance().get(loginUrlString, relistener, actionId);
						return;
					}
				}
			} else {
				// A cookie string with no ';' is wrapped in a one-element array, so the same loop
				// handles it.
				String[] Cookie = new String[] { CookieStr };
				for (int i = 0; i < Cookie.length; i++) {
					if (Cookie[i].contains("Vshop-Member")) {
						LogUtil.e(ShowWebActivity.class, "myNameString"
								+ "[hidden]");
						// 保存cookie
						SharePreferenceUtil.setValue(this, "islogin",Cookie[i].split("=", 2)[1]);
						String loginUrlString = "https://www.app-host.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="+ 
												Cookie[i].split("=", 2)[1];
						RequestManager.getInstance().get(loginUrlString, relistener, actionId);
						return;
					}
				}
			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On the search page the back key goes to the page's onPhoneBackButtonClick. The
		// superclass is skipped, so the activity's default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.getUrl() != null && webView.getUrl().contains("mallhome-search.html") ) {
			webView.loadUrl("javascript:onPhoneBackButtonClick()");
			LogUtil.e(ShowWebActivity.class, "javascript:onPhoneBackButtonClick()");
			return false;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jilu:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/SignIn/SignInRecord.html')");
			break;
		case R.id.tv_manager:
			if (webView.getUrl() != null && webView.getUrl().contains("yunweishang/Shhyx/InvoiceSelecte.html")) {
				webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Invoice/Invoice.html?sales=1')");
			} else {
				webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Invoice/Invoice.html?sales=2')");
			}
			break;
		case R.id.tv_manager_yx:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Invoice/Invoice.html?sales=1')");
			break;
		case R.id.tv_jiangpin:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Prize/MyPrize.html?type=201502')");	
			break;
		case R.id.tv_jiangpinlist:
			// The popup shows itself from its constructor, so creating it is enough.
			PopupWindows popupWindows = new PopupWindows(this, findViewById(R.id.my_content_view));
			break;
		case R.id.tv_dingdanzhongxin:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Order/order.html?status=0')");
			orderListCenterTv.setVisibility(View.GONE);
			// Marks that the order list was opened from here, so onResume shows the order-center
			// button again after coming back.
			SharePreferenceUtil.setValue(this, "order_back", "order_back");
			break;
		case R.id.tv_shh_select:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Shhyx/selectmySales.html')");
			break;
		default:
			break;
		}

	}

	/**
	 * smsreceiver is left set after unregistering, so later calls try again, and the exception
	 * from a receiver already removed is swallowed.
	 */
	private void unreceiverSms(){
		if(smsreceiver !=null){
			try {
				unregisterReceiver(smsreceiver);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Watches the SMS content provider with SmsObserver and listens for SMS_RECEIVED with
	 * SMSBroadcastReceiver. Both are given the WebView and the message text.
	 */
	private void receiverSms(String str){
		ContentResolver mContentResolver = this.getContentResolver();
		SmsObserver mObserver = new SmsObserver(new Handler(),this,webView,str);
		mContentResolver.registerContentObserver(Uri.parse("content://sms"), true, mObserver);
		smsreceiver = new SMSBroadcastReceiver(this, webView);
		registerReceiver(smsreceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

	}
	
	/**
	 * The reply's "value" field holds a JSON array as a string. Each element becomes a Notice
	 * saved for the logged-in user, and any parse error stops the loop where it is.
	 */
	private void analyticalData(String str){
		try {
			JSONObject json = new JSONObject(str);
			String value = json.getString("value");
			JSONArray jsonArray = new JSONArray(value);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String msgTitle = jsonObject.getString("msgTitle");
				String msgContext = jsonObject.getString("msgContext");
				String msgCreateDatetime = jsonObject.getString("msgCreateDatetime");	
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContext);
				noticeBean.setTitle(msgTitle);
				noticeBean.setStrtime(msgCreateDatetime);
				noticeBean.setMsgId(jsonObject.getString("msgId"));
				if (msgTitle != null) {
					SQLfangfa.insert(this, noticeBean,SharePreferenceUtil.getString(this, "login_user_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 当新intent传递到singleTask类型activity时，首先回调onNewIntent()方法，然后回调onResume()方法 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.e(ShowWebActivity.class, "onNewIntent()");
		if(mWeiboShareAPI!=null){
			mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}
	
    
	/**
	 * Returns the type followed by the current milliseconds, for example "img1500000000000", or
	 * the milliseconds alone when type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			LogUtil.e(ShowWebActivity.class, "新浪分享：" + WeiBoUtil.hongBaoWBtoJS);
			webView.loadUrl(WeiBoUtil.hongBaoWBtoJS);
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "分享被取消", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Replaces the handler onPause posts updateThread to.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webView == null || webView.getUrl() == null) {
			return;
		}
		if (webView.getUrl().contains("page/Tourism/upload.html")
				|| webView.getUrl().contains("/page/Tourism/scanBigImg.html?")
				|| webView.getUrl().contains("mallhome-search.html")) {
			dingbuLayout.setVisibility(View.GONE);
		}else if (!ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(this, "istitleshow"))) {
			dingbuLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (webView == null || webView.getUrl() == null) {
			return;
		}
		if (webView.getUrl().contains("page/Tourism/upload.html")
				|| webView.getUrl().contains("/page/Tourism/scanBigImg.html?")
				|| webView.getUrl().contains("mallhome-search.html")) {
			LogUtil.e(ShowWebActivity.class, "onRestart不要头");
			dingbuLayout.setVisibility(View.GONE);
		}else if (!ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(this, "istitleshow"))) {
			LogUtil.e(ShowWebActivity.class, "onRestart要头");
			dingbuLayout.setVisibility(View.VISIBLE);
		}else if (ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(this, "istitleshow"))) {
			LogUtil.e(ShowWebActivity.class, "onRestart  bu要头");
				dingbuLayout.setVisibility(View.INVISIBLE);
		}
	}
/**
 * 解析webview传的参数
 */
private boolean setRightTop(String url) 
{
	String title = null;
	try {
		title = URLDecoder.decode(url, "utf-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
		return false;
	}
	if (title.contains("js-menu")) {
		title = title.substring(10);
		LogUtil.e(ShowWebActivity.class, "menu::::" + title);
		try {
			JSONArray jsona = null;
			final List<NewTitleItem> titleList = new ArrayList<NewTitleItem>();
			try {
				 jsona = new JSONArray(title);
				 for (int i = 0; i < jsona.length(); i++) {
				 JSONObject	json = jsona.optJSONObject(i);
				 NewTitleItem item = new NewTitleItem();
				 item.setCommand(json.optString("command"));
				 item.setIcon(json.optString("icon"));
				 item.setTitle(json.optString("title"));
				 titleList.add(item);
				 }
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			//判断数组里面有多少个值 返回的有值时添加按钮
			if (titleList.size()>1) 
			{
				more_icon.setBackgroundResource(R.drawable.more_icon);
				more_icon.setVisibility (View.VISIBLE);
				more_icon.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						popu.showPopWin(dingbuLayout);
					}
				});
				// 点击事件
				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
					{
						String command = titleList.get(position).getCommand();
						 // The command is escaped by toJsString before it goes into the script, so
						 // any character in it stays inside the string literal.
						 webView.loadUrl("javascript:onAppCommand('js-menu'," + toJsString(command) + ")");
						if (popu != null) {
							popu.dismiss();
							LogUtil.e(ShowWebActivity.class,"popu.dimiss()" + "javascript:onAppCommand('js-menu'," + toJsString(command) + ")");
						}
					}
				};
				popu = new SelectKindPopWin(ShowWebActivity.this, titleList,listener);
			}else if(titleList.size()==1)
			{
				// With one item, the icon is loaded from the item's url and more_icon becomes
				// visible only once the image has loaded.
				ImageLoader.getInstance().displayImage(titleList.get(0).getIcon(), more_icon, new SimpleImageLoadingListener(){  
					  
				  @Override  
				  public void onLoadingStarted(String imageUri, View view) 
				  {  
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingStarted");
				  }  
				  
				  @Override  
				  public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
				  {
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingFailed");
				  }  
				  
				  @Override  
				  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
				  {  
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingComplete");
					  more_icon.setVisibility (View.VISIBLE);
				  }  
				});
				more_icon.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View arg0) 
					{
						webView.loadUrl("javascript:onAppCommand('js-menu'," + toJsString(titleList.get(0).getCommand()) + ")");
					}
				});
			}else 
			{
				more_icon.setVisibility (View.GONE);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	return false;
}


/**
 * 将字符串转为 JavaScript 字符串字面量
 */
private static String toJsString(String value)
{
	StringBuilder sb = new StringBuilder("'");
	if (value != null) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
	}
	return sb.append('\'').toString();
}

/**
 * js-share平台
 */
private boolean setShareTotal(String url) 
{
	String url123 = "js-share://{\"mode\":\"wechatFriends\",\"action\":\"textimg\",\"title\":\"%E4%B9%B0%E6%AD%A3%E5%93%81%E8%8C%85%E5%8F%B0%EF%BC%8C%E4%B8%8A%E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86\",\"href\":\"http://mall-staging.example/YsH5/page/Category/productDetails.html?productId=391\",\"src\":\"http://mall-staging.example/Storage/Share/7bf1cc80-8448-48d9-9811-7528c44def09.png\",\"thumSrc\":\"http://mall-staging.example/Storage/Share/7bf1cc80-8448-48d9-9811-7528c44def09.png?w=100\",\"desc\":\"%E4%B9%B0%E6%AD%A3%E5%93%81%E8%8C%85%E5%8F%B0%EF%BC%8C%E4%B8%8A%E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86 %E2%80%94%E2%80%94 %E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86%E4%B8%8B%E8%BD%BD\"}";
	if (url.contains("js-share:")) 
	{
		try {
			String shareString = url.substring(11);
			shareString = URLDecoder.decode(shareString, "utf-8");
			JSONObject json = new JSONObject(shareString);
			NewShareitem shareItem = new NewShareitem();
			shareItem.setAction(json.optString("action", ""));
			shareItem.setDesc(json.optString("desc", ""));
			shareItem.setHref(json.optString("href", ""));
			shareItem.setMode(json.optString("mode", ""));
			shareItem.setSrc(json.optString("src", ""));
			shareItem.setThumSrc(json.optString("thumSrc", ""));
			shareItem.setTitle(json.optString("title", ""));
			ShareTotal shareTotal = new ShareTotal();
			shareTotal.ShareToQQImgText(shareItem, mContext, mTencent,BaseUiListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return false;

}


	//微信授权登录
	private class wxlogin extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{	
			try
			{
				int isOK = intent.getIntExtra("isOK", 0);
				if (isOK ==1 ) 
				{

					String code = intent.getStringExtra("code");
					
						RequestManager.getInstance().get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code", wxloginFistListener, actionId);
						LogUtil.e(ShowWebActivity.class, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&grant_type=authorization_code");
				}else if(isOK==0)
				{
					Toast.makeText(ShowWebActivity.this, "微信登录已取消" , Toast.LENGTH_LONG).show();
					webView.loadUrl("javascript:hideLoading()");
				}else
				{
					Toast.makeText(ShowWebActivity.this, "微信登录失败" , Toast.LENGTH_LONG).show();
					webView.loadUrl("javascript:hideLoading()");
				}
			}catch (Exception e)
			{
			}
		}
		
	
	}
	
	
	/**
	 * With a valid session it logs out first, so the user always goes through a fresh login and
	 * loginListener gets new credentials.
	 */
	public void loginQQ() //qq第三方登录
	{
		
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
		}
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
			
		}
		
	}
	/**
	 * Copies access_token, expires_in and openid onto the shared Tencent client and keeps the
	 * openid in QQOpenId. Any exception is ignored.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject)
	{
	    try 
	    {     
	      LogUtil.e(ShowWebActivity.class, "jsonObject openid:"+jsonObject.optString("openid", ""));
	       String token = jsonObject.optString("access_token", "");
	       String expires = jsonObject.optString("expires_in", "");
	       QQOpenId = jsonObject.optString("openid", "");
	       mTencent.setAccessToken(token, expires);
	       mTencent.setOpenId(QQOpenId);
	    } catch(Exception e) {}
	}
	/**
	 * QQ登录回调
	 */
	private class LoginBaseUiListener implements IUiListener {


		@Override
		public void onComplete(Object response) {
			if (null == response) {
				webView.loadUrl("javascript:hideLoading()");
				Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				webView.loadUrl("javascript:hideLoading()");
				Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject response) {
		}

		@Override
		public void onError(UiError e) {
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "QQ登录已取消", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * 登录成功后获取QQ用户信息
	 */
	private void  updateUserInfo() {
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
			@SuppressWarnings("static-access")
			UserInfo mInfo = new UserInfo(this, this.mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * 新浪登录
	 */

	private class AuthListener implements WeiboAuthListener 
	{
		public void onWeiboException(WeiboException arg0) 
		{
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "微博登录失败", Toast.LENGTH_SHORT).show();
		}
		public void onComplete(Bundle bundle) 
		{
			final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
			if (accessToken.isSessionValid()) 
			{
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						UsersAPI usersAPI = new UsersAPI(accessToken);
						usersAPI.show(Long.valueOf(accessToken.getUid()).longValue(),
								new SinaRequestListener());
					}
				}).start();
			} 
		}
		public void onCancel()
		{
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "微博登录已取消", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Passes the Weibo profile to the page callback named in ThirdLogin, with the login type in
	 * double quotes and the raw response as the second argument.
	 */
	public class SinaRequestListener implements com.sina.weibo.sdk.net.RequestListener
	{

		public void onComplete(final String response)
		{
			webView.loadUrl("javascript:hideLoading()");
			webView.loadUrl("javascript:" + ThirdLogin.optString("callback","CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType","weibo")+"\"," + response + ")");
			LogUtil.e(ShowWebActivity.class, "微博登录成功" +"response::" + response+ " \n---------" +"javascript:"+ThirdLogin.optString("callback","CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType","weibo")+"\"," + response + ")");

		}

		public void onWeiboException(WeiboException arg0)
		{
			webView.loadUrl("javascript:hideLoading()");

		}

	}


	/**
	 * Full-screen prize-filter popup that shows itself when constructed. Three buttons each pass
	 * their type code to MyPrizeType and set the filter label, and the fourth only closes the
	 * popup.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popup, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt4= (Button) view
					.findViewById(R.id.item_popupwindows_qd);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201503+")");//奖品 （全部）
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("全部");
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201502+")");
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("积分抽奖");
					dismiss();
				}
			});

			bt4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201501+")");
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("签到");

					dismiss();
				}
			});

			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * 引导图资源
	 */
	public void setGuideResId(int id) {
		guideResourceId = id;
	}

	/**
	 * 添加引导图（本页不显示引导图）
	 */
	public void addGuideImage(int id) {
	}
}
