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

@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	@BindView(viewId = R.id.left_drawer_linear)
	private LinearLayout leftDrawerLayout;
	@BindView(viewId = R.id.drawerlaycontent)
	private LinearLayout drawlinearLayout;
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

	@BindView(viewId = R.id.webview)
	private WebView webView;

	@BindView(viewId = R.id.wbviewp)
	private RelativeLayout wbviewp;

	@BindView(viewId = R.id.progress)
	private View proView; // 加载

	private Vibrator mVibrator;
	// 顶部
	@BindView(viewId = R.id.dingbu_relative)
	private RelativeLayout dingbuLayout;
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

	private SelectKindPopWin popu;

	/**
	 * These static fields are shared by every instance of this activity, so a new instance
	 * overwrites what an earlier one set.
	 */
	static String QQOpenId;
	private static Tencent mTencent;
	/**
	 * This request code must differ from the photo and camera codes below, so results are not
	 * confused.
	 */
	private static final int REQUEST_IMAGE = 1009;
	public static final int SMS_SEND_OK = 4011;
	public static IWXAPI api;
	public static int THUMB_SIZE = 50;
	private static JSONObject ThirdLogin;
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
	private Bitmap bitmap;

	private ImageLoader imageLoader;
	private String lastUrl;
	private String uperLastUrl;
	private String mFileName;
	private ArrayList<String> mSelectPath;
	MediaPlayer player;
	private SelectImagePopupWindow selectImagePopupWindow;
	BroadcastReceiver smsreceiver;
	private boolean toAlipay;
	private BroadcastReceiver wxlogin;
	/**
	 * Message code that triggers a share of shareInfo; it must not collide with the codes 1 to 4
	 * and 0x13 handled in mHandlerxinwein.
	 */
	private int sharePara = 4096;
	private Boolean isDianjiFinish = false;
	private int guideResourceId = 0;
	private int ImgShareTextType = 1000;
	private String PIC_URL = "";
	private int mSelectNum = 0;
	/**
	 * Hard-coded external storage root; it may not exist on every device.
	 */
	String filepath = "/mnt/sdcard";

	// 分享微信
	private Handler mHandlerxinwein = new Handler() {
		// Message codes: 1 shares to WeChat, 2 to Weibo, 3 shares an image to QQ, 4 shares image
		// and text to WeChat, 0x13 runs the Weibo red-packet script, and sharePara sends shareInfo
		// to the platform it names.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// imageUrlString and jiujiaoTitleString are read when the message is handled, not
				// when it is posted, so later changes to them are picked up.
				ShareWeChatUtil.shareWeChatManager(ShowWebActivity.this,
						mController, webView,imageUrlString, jiujiaoTitleString, doSharefunction);
            } else if (msg.what == 2) {
            	// The bitmap field is passed as it stands, so it may still be null if no image has
            	// been loaded.
            	WeiBoUtil weibo = new WeiBoUtil(ShowWebActivity.this, webView,imageUrlString, jiujiaoTitleString, doSharefunction,bitmap);
		        weibo.initWeibo();
                weibo.sendMessageToWeibo("分享测试");
            }else if (msg.what==3) {
            	qqShareimg();
            }else if (msg.what==4){
            	// The text passed on is the page title followed directly by the URL, with no
            	// separator between them.
            	ShareWeChatUtil.shareWeixinImgText(ShowWebActivity.this,webView, mController, webView.getUrl(),webView.getTitle(), webView.getTitle()+webView.getUrl(), imageUrlString);  //url是图片网络地址
            }else if (msg.what==0x13) {
				webView.loadUrl(WeiBoUtil.hongBaoWBtoJS);
			}else if (msg.what == sharePara) {
				// shareInfo must be set before a sharePara message is posted, or the calls below
				// throw a NullPointerException; a platform value other than 1 to 4 does nothing.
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
					// Without the Weibo app installed, only a download listener is registered
					// here, and the request is still built and sent below.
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
				        // A trailing space is appended to the short description before it becomes
				        // the text object.
				        weiboMessage.mediaObject = weibo.getTextObjToInfo(shareInfo.getShortDescription()+" ");
				        weiboMessage.imageObject = weibo.getImageObjMyApp();

				   		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				   		// The current time in milliseconds serves as the transaction id, so two
				   		// shares within the same millisecond get the same id.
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
	 * Field initializers run in declaration order, so mController is still null while
	 * mHandlerxinwein is built; it is only read later, when a message is handled.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * These script URLs are run in the WebView after a share; the page must define getImgPath and
	 * getShareInfo.
	 */
	private String doSharefunction = "javascript:getImgPath()";
	private String doShareLoadFunction = "javascript:void(getShareInfo())";
	private String imageUrlString = "";
	private String jiujiaoTitleString = "";
	private int actionId = 1;
	private String shareUrlString = "";
	private SelectPopupWindow menuWindow;
	private SelectPWShare menuWindowSh;
	private SelectPWServicePoint menuWindowServicePoint; // 服务点
	private boolean isInloading;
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
	/**
	 * This is run in the page when audio playback ends, so the page must define onAudioPlayEnd.
	 */
	private String onAudioPlayEnd = "javascript:onAudioPlayEnd()";
	private String NO_DATA = "js-call://no-data";
	// 实名认证
	private String realNameAuthenticatinonString = "js-call://uploadRealNameImg/";
	// 退换货
	private String tuihuanhuoString = "js-call://uploadReturnImg/";
	// 个人信息修改
	private String userInfoString = "js-call://uploadHeaderImg/";
	// 私人定制
	private String privateWineString = "js-call://uploadWineImg/";
	private String realnamespace = "";
	
	private String TUIKUANTUIHUI = "/PersonalCenter/Return/returnRefundQuery.html";// 退款退货
	/**
	 * Request codes for the picker and camera results; each pair separates the default upload from
	 * the return and exchange upload, so every code must stay distinct.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	private final static int PHOTO_PICKED_WITH_DATA_TUIHUANHUO = 3022;

	private final static int CAMERA_WITH_DATA = 3023;
	private final static int CAMERA_WITH_DATA_TUIHUANHUO = 3024;

	private File mCurrentPhotoFile;
	private ValueCallback<Uri> mUploadMessage;
	private File PHOTO_DIR = null;
	private ShareInfo shareInfo;
	/**
	 * These final fields have no initializer here, so every constructor must assign them, or the
	 * class will not compile.
	 */
	private final int COMMAND_FINISH;
	private final int COMMAND_RELOAD;
	private final int COMMAND_FINISH_ALL;
	private NetworkUtil networkUtil;
	private int RETURN_URL_CODE;
	private Handler mhandler;
	private String colorWhite;
	private String colorRed;
	private ShakeListener mShakeListener;

	private String QQApp_ID;
	private boolean isfullscreen;

	private long lastTimeYao;
	private int mTime;
	View.OnClickListener drawerLayoutOnClick;

	Handler handler;
	Runnable updateThread;

	IUiListener BaseUiListener;
	private String ResultCode;
	private final int FILECHOOSER_RESULTCODE;
	private WebChromeClient wcc;
	private String papeType;
	private JSONObject papeParams;
	private WebViewClient wc;
	private RequestListener listenerNotice;
	private Handler appversion;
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
	private BroadcastReceiver wechatsuccess;
	private BroadcastReceiver newcoole;
	private int imgTime;
	private BroadcastReceiver getTourismReceiver;
	private BroadcastReceiver getRealNameReceiver;
	private RequestListener requestListener;
	RequestListener relistener;
	RequestListener wxloginFistListener;
	RequestListener wxloginGetUserInfoListener;
	IUiListener loginListener;
	Handler mQQHandler;
}
