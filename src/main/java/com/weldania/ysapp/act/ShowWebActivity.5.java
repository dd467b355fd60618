package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.receiver.SmsObserver;
import com.weldania.ysapp.util.AbStrUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.PhotoUtils;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.showweb.WebUtil;
import com.weldania.ysapp.weibo.WeiBoUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements View.OnClickListener , IWeiboHandler.Response {

	private boolean isInloading;
	public static IWXAPI api; // 微信分享的API
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/** 微博微博分享接口实例 */
	private static IWeiboShareAPI  mWeiboShareAPI = null;
	private int actionId = 1;
	private Bitmap bitmap;
	@BaseBindActivity.BindView(viewId = R.id.dingbu_relative)
	private RelativeLayout dingbuLayout;
	@BaseBindActivity.BindView(viewId = R.id.tv_dingdanzhongxin)
	private TextView orderListCenterTv;
	@BaseBindActivity.BindView(viewId = R.id.tv_reload)
	private TextView tvReload;
	private String uperLastUrl;
	@BaseBindActivity.BindView(viewId = R.id.webview)
	private WebView webView;
	private BroadcastReceiver wxlogin;
	private Boolean isDianjiFinish = false;
	private BroadcastReceiver wechatsuccess;
	private BroadcastReceiver newcoole;
	private BroadcastReceiver getTourismReceiver;
	private BroadcastReceiver getRealNameReceiver;
	RequestListener relistener;
	
	/**
	 * 处理照片
	 * @param mCurrentPhotoFile
	 * @return
	 */
	private File doDealWithPhoto(String mCurrentPhotoFile) {
		File bitFile = null;
		// A null path returns null and no file is written.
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
			// After an Alipay return page, all stacked web screens are closed instead of just this
			// one.
			if (webView.getUrl().contains("/wap_alipay_return_url.aspx?")) {
				BaseActivity.acts.remove(this);
				isDianjiFinish = false;
				//跳过所有的webview并关闭到上一个activity
				AppManager.getAppManager().closeOutOneWebActivity(); 
			}else {
				// Each step has its own try, so a failure to finish the activity still lets it be
				// removed from the list.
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

	private boolean isfullscreen;

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
		// In full screen the title bar stays hidden and none of the page checks below run.
		if (isfullscreen) {
			dingbuLayout.setVisibility(View.GONE);
		} else {
			LogUtil.e(ShowWebActivity.class, ">>>onResume()");
			if (smsreceiver != null) {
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
			// These pages always hide the title bar. Otherwise the bar is shown only when
			// "istitleshow" is blank or null.
			if (webView.getUrl().contains("page/Tourism/upload.html")
					|| webView.getUrl().contains("/page/Tourism/scanBigImg.html?")
					|| webView.getUrl().contains("mallhome-search.html")) {
				dingbuLayout.setVisibility(View.GONE);
			}else if (!ToolString.isNoBlankAndNoNull(SharePreferenceUtil.getString(this, "istitleshow"))) {
				dingbuLayout.setVisibility(View.VISIBLE);
			}
			// "order_back" is set when the order-center button is tapped. It is cleared, and the
			// button shown again, only once the page has left the status=0 order list.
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
				// These pages may show stale order, invoice, prize or sign-in state after
				// returning from another screen, so they are reloaded on every resume.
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
					webView.reload();
				}
			} 
			// The reload view being visible means the last load failed; reloading while a load is
			// in progress is skipped.
			if (tvReload.getVisibility() == View.VISIBLE && !isInloading) {
				webView.reload();
			}
			if(webView.getUrl().contains("productDetails.html")){
				String refrashAddress = "javascript:refrashAddress()";// 商品详情刷新
				webView.loadUrl(refrashAddress);
			}
			// Each flag is cleared before its script runs, so the page callback fires once per
			// flag being set.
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
		// The receivers are unregistered one by one, each in its own try. Unregistering a receiver
		// that was never registered throws, and that must not skip the rest of the cleanup.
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
			if (newcoole != null) {
				unregisterReceiver(newcoole);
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
			// The view is detached from its children before destroy() and then nulled, so later
			// lifecycle calls see null and return early.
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
		// super.onDestroy() runs last, after all of the cleanup above.
		super.onDestroy();
	}

	/**
	 * uperLastUrl是否以str（转大写）开头
	 * 
	 * @param str
	 * @return 是为true
	 */
	private boolean startWith(String str) {
		// Assumes uperLastUrl is already upper-cased and non-null; only the argument is
		// upper-cased here, so a lower-case uperLastUrl never matches.
		return uperLastUrl.startsWith(str.toUpperCase());
	}

	private boolean startWith(String f, String s) {
		return f.toUpperCase().startsWith(s.toUpperCase());
	}

	private String papeType;
	private JSONObject papeParams;
	Handler handler;

	public void setPageType(String mtype) {
		papeType = mtype;
	}

	private void writeBody(OutputStream out) {
		try {
			out.write(papeParams.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			// IOException is rethrown unchecked, so a write failure propagates to the caller
			// rather than being swallowed.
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

	public void setPageParams(JSONObject mpapeParams) {
		try {
			papeParams = mpapeParams;
			// papeParams is assigned first, so it is kept even when the "papeType" key is missing
			// and getString throws.
			papeType = mpapeParams.getString("papeType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void gotoXiangCe() {
		// 激活系统图库，选择一张图片
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 3021);
		} catch (Exception e) {
			Toast.makeText(this, "没有找到照片", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private String mFileName;
	private File mCurrentPhotoFile;

	private void gotoXiangCeMul() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				mSelectNum);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				MultiImageSelectorActivity.MODE_MULTI);
		// A previous selection is passed as the preselected list, then the stored list is emptied.
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
			mSelectPath.clear();
		}
		startActivityForResult(intent, 1009);
		// The count is reset once the selector has been launched.
		mSelectNum = 0;
	}

	private ArrayList<String> mSelectPath;
	private int mSelectNum = 0;
	private File PHOTO_DIR = null;

	/**
	 * 拍照
	 */

	private void doPickPhotoAction() {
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
			// intent below is started in the same call either way.
			if (Build.VERSION.SDK_INT >= 23) {
				// 验证是否许可权限
				int permission = this.getPackageManager().checkPermission(
						"android.permission.CAMERA", "com.weldania.ysapp");

				if (permission != PackageManager.PERMISSION_GRANTED) {
					// 没有相机权限，申请相机和存储权限
					requestPermissions(new String[] {
							android.Manifest.permission.CAMERA,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
							1003);
				}
			}
			// The file name comes from the current time in milliseconds, giving each capture its
			// own file under PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			intent.putExtra("orientation", 0);
			startActivityForResult(intent, 3023);
		} catch (Exception e) {
			Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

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
		// With no cookie for this URL, nothing is saved and no login check is sent.
		if(CookieStr != null && !CookieStr.equals("")){
			if (CookieStr.contains(";")) {
				String Cookie[] = CookieStr.split(";");
				for (int i = 0; i < Cookie.length; i++) {
					if (Cookie[i].contains("Vshop-Member")) {
						LogUtil.e(ShowWebActivity.class, "myNameString"
								+ "[hidden]");
						// 保存cookie
						SharePreferenceUtil.setValue(this, "islogin",Cookie[i].split("=")[1]);
						String loginUrlString = "https://www.app-host.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="+ 
												Cookie[i].split("=")[1];
						RequestManager.getInstance().get(loginUrlString, relistener, actionId);
						// Only the first cookie containing "Vshop-Member" is saved and checked;
						// the rest are ignored.
						return;
					}
				}
			} else {
				// A cookie string without ';' holds a single cookie, so it is wrapped in a
				// one-element array to reuse the same matching steps.
				String[] Cookie = new String[] { CookieStr };
				for (int i = 0; i < Cookie.length; i++) {
					if (Cookie[i].contains("Vshop-Member")) {
						LogUtil.e(ShowWebActivity.class, "myNameString"
								+ "[hidden]");
						// 保存cookie
						SharePreferenceUtil.setValue(this, "islogin",Cookie[i].split("=")[1]);
						String loginUrlString = "https://www.app-host.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="+ 
												Cookie[i].split("=")[1];
						RequestManager.getInstance().get(loginUrlString, relistener, actionId);
						return;
					}
				}
			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On the search page, Back is handed to the page script. Returning false without calling
		// super keeps the default Back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.getUrl() != null && webView.getUrl().contains("mallhome-search.html") ) {
			webView.loadUrl("javascript:onPhoneBackButtonClick()");
			LogUtil.e(ShowWebActivity.class, "javascript:onPhoneBackButtonClick()");
			// Returning here skips super.onKeyUp entirely for this key.
			return false;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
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
			// The popup shows itself in its constructor, so the local variable is never read.
			PopupWindows popupWindows = new PopupWindows(this, findViewById(R.id.my_content_view));
			break;
		case R.id.tv_dingdanzhongxin:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Order/order.html?status=0')");
			orderListCenterTv.setVisibility(View.GONE);
			SharePreferenceUtil.setValue(this, "order_back", "order_back");
			break;
		case R.id.tv_shh_select:
			webView.loadUrl("javascript:skipAppointedPage('"+Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/Shhyx/selectmySales.html')");
			break;
		default:
			break;
		}

	}

	BroadcastReceiver smsreceiver;

	private void unreceiverSms(){
		if(smsreceiver !=null){
			try {
				unregisterReceiver(smsreceiver);
			} catch (Exception e) {
			}
		}
	}
	
	private void receiverSms(String str){
		ContentResolver mContentResolver = this.getContentResolver();
		SmsObserver mObserver = new SmsObserver(new Handler(),this,webView,str);
		// The observer watches the SMS provider and its descendants (notifyForDescendants is
		// true).
		mContentResolver.registerContentObserver(Uri.parse("content://sms"), true, mObserver);

	}
	
	private void analyticalData(String str){
		try {
			JSONObject json2 = new JSONObject(str);
			String value = json2.getString("value");
			JSONArray jsonArray2 = new JSONArray(value);
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
				String msgTitle = jsonObject2.getString("msgTitle");
				String msgContext = jsonObject2.getString("msgContext");
				String msgCreateDatetime = jsonObject2.getString("msgCreateDatetime");	
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContext);
				noticeBean.setTitle(msgTitle);
				noticeBean.setStrtime(msgCreateDatetime);
				noticeBean.setMsgId(jsonObject2.getString("msgId"));
				// Only notices with a title are stored, under the current "login_user_id".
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
		// Weibo share results come back through a new intent, so they are handled here before
		// onResume runs.
		if(mWeiboShareAPI!=null){
			mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}
	
    
	private static String buildTransaction(final String type) {
		// Example: a type of "img" gives "img" followed by the current milliseconds; a null type
		// gives just the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	@Override
	public void onResponse(BaseResponse arg0) {
		// Result codes other than OK, cancel and fail produce no message.
		switch (arg0.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			LogUtil.e(ShowWebActivity.class, "新浪分享：" + WeiBoUtil.hongBaoWBtoJS);
			// On a successful Weibo share, the page is notified by running the script held in
			// WeiBoUtil.hongBaoWBtoJS.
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
		// Same title-bar rule as in onResume, applied when the screen stops.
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
	
}
