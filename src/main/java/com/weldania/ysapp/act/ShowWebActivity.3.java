package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.operatio.ShareInfo;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.ShakeListener;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.showweb.WebUtil;
import com.weldania.ysapp.view.SelectPWServicePoint;
import com.weldania.ysapp.view.SelectPWShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;

@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements
		OnClickListener, IWeiboHandler.Response {

	@BindView(viewId = R.id.webview)
	private WebView webView;
	@BindView(viewId = R.id.tv_test)
	private TextView tvTest;
	@BindView(viewId = R.id.tv_cancle)
	private TextView cancleTv;
	@BindView(viewId = R.id.tv_delete)
	private TextView deleteTv;
	@BindView(viewId = R.id.tv_fenlei)
	private TextView fenleiTv;

	@BindView(viewId = R.id.tv_share_load)
	private ImageView shareloadTv;
	@BindView(viewId = R.id.tv_service_point)
	private ImageView tv_service_point;
	@BindView(viewId = R.id.drawerlaycontent)
	private LinearLayout drawlinearLayout;
	@BindView(viewId = R.id.more_icon)
	private ImageView more_icon;
	private String lastUrl;
	private String uperLastUrl;

	private ImageLoader imageLoader;

	private Context mContext;

	private String ResultCode;

	private Boolean isDianjiFinish = false;

	private WebViewClient wc;
	private WebChromeClient wcc;
	private SelectPWShare menuWindowSh;
	private SelectPWServicePoint menuWindowServicePoint;
	private Object javatojs;
	private NetworkUtil networkUtil;

	public static IWXAPI api;
	String filepath = "/mnt/sdcard";
	private String imageUrlString = "";

	private static Tencent mTencent;
	private ShareInfo shareInfo;
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator;
	private String QQApp_ID;
	private long lastTimeYao;// 上一次震动的时间
	private int mTime;// 两次震动的间隔时间
	MediaPlayer player;
	OnClickListener drawerLayoutOnClick;

	IUiListener BaseUiListener;

	private BroadcastReceiver wxlogin;

	private OnClickListener DetailitemsOnClick;
	private OnClickListener OnClickServicePoint;
	private BroadcastReceiver wechatsuccess;
	private BroadcastReceiver getTourismReceiver;
	private BroadcastReceiver getRealNameReceiver;

	private class downLoadListen implements DownloadListener {

		@Override
		public void onDownloadStart(String arg0, String arg1, String arg2,
				String arg3, long arg4) {
			Uri uri = Uri.parse(arg0);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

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
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreen(false);
		}
	}

	@Override
	public void onCreated(Bundle savedInstanceState) {
		
		WebUtil.setConfigCallback((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		mContext = this;
		shareInfo = new ShareInfo();
		imageLoader = ImageLoader.getInstance();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		networkUtil = new NetworkUtil(this);
		Intent i = getIntent();
		lastUrl = i.getStringExtra("url");
		LogUtil.e(ShowWebActivity.class, ":::::::::lastUrl"+lastUrl);

		try {
			ResultCode = i.getStringExtra("ResultCode");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e(ShowWebActivity.class, "URL::" + lastUrl);
		if (lastUrl.contains("wapshop/FinishOrder.aspx?")) {
			lastUrl = lastUrl + "&appType=1";
		}

		if (lastUrl.contains("newpay/OrderPay.aspx?")
				&& lastUrl.contains("status=2")
				&& !lastUrl.contains("appType=1")) {
			lastUrl = lastUrl + "&appType=1";
		}

		mTencent = Tencent.createInstance(QQApp_ID, getApplicationContext());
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
			YsApplication.application.initYsWebView(webView);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(wcc);
			webView.addJavascriptInterface(javatojs, "javatojs");
			webView.setDownloadListener(new downLoadListen());
			webView.setWebViewClient(wc);
			webView.loadUrl(lastUrl);
			registerReceiver(getTourismReceiver, new IntentFilter(
					"com.weldania.yaspp.Tourism"));
			registerReceiver(getRealNameReceiver, new IntentFilter(
					"com.weldania.yaspp.uploadrealname"));

			registerReceiver(wechatsuccess, new IntentFilter("0x12"));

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
											mShakeListener.start();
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
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 震动频率

	}

	private void doJiuJiao() {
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
		} else {
			deleteTv.setVisibility(View.GONE);
		}
	}

	/*
	 * 商品详情分享
	 */
	private void doShareLoad(final String mUrl) {
		if (startWith(Constants.Net.DOMAIN_NAME
				+ "/page/Category/productDetails.html?")) {
			shareloadTv.setVisibility(View.VISIBLE);
			shareloadTv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					menuWindowSh = new SelectPWShare(ShowWebActivity.this,
							DetailitemsOnClick);
					menuWindowSh.showAtLocation(
							ShowWebActivity.this.findViewById(R.id.reMain),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		} else {
			shareloadTv.setVisibility(View.GONE);
		}

	}

	private void doServicePoint(final String mUrl) {
		if (mUrl.contains("Network/networkinfo.html")) {
			tv_service_point.setVisibility(View.VISIBLE);
			tv_service_point.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					menuWindowServicePoint = new SelectPWServicePoint(
							ShowWebActivity.this, OnClickServicePoint);
					menuWindowServicePoint.showAtLocation(
							ShowWebActivity.this.findViewById(R.id.reMain),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		} else {
			tv_service_point.setVisibility(View.GONE);
		}
	}

	private void doDeleteNotice(final String mUrl) {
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
		drawlinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}
}
