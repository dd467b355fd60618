package com.weldania.ysapp.act.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.weldania.ysapp.R;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebClomeClient;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.zxing.MipcaActivityCapture;
import com.weldania.ysapp.act.NoticeActivity;
import com.weldania.ysapp.act.SelectAreaActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbStrUtil;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;
import com.weldania.ysapp.view.SelectImagePopupWindow;
import com.dalterix.areadao.Setting;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TMallFragment extends BaseFragment {
	private View contentView;
	private WebView webView;
	private LinearLayout list1;
	private LinearLayout list2;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private TextView tv_area;
	private TextView tvSearch;
	private String userIdString;
	private TextView testVersionTv;
	private ViewFlipper flipper;
	private YsAppWebclient ysAppWebclient;
	/**
	 * Becomes true after the first onPageFinished; until then every ordinary link in
	 * shouldOverrideUrlLoading returns true and is neither loaded nor opened elsewhere.
	 */
	private Boolean isFinishBoolean = false;
	private View vSao;
	/**
	 * Sent as the action id with all three RequestManager requests; the listeners here do not
	 * branch on it.
	 */
	private int actionId = 1;
	/**
	 * Unread count for the stored user id; setNoticeCount only checks whether it is zero.
	 */
	private int count;

	private File PHOTO_DIR = null;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册
	private static final int CAMERA_WITH_DATA = 3023;// 拍照
	private static final int CAMERA_CROP_DATA = 3022;
	public static final int GET_QR_CODE = 100;
	private static final int GET_AREA_CODE = 101;
	private String url = Constants.Net.DOMAIN_TMALL;
	private String mFileName;
	private File mCurrentPhotoFile;

	private Handler handler = new Handler();
	// 呼叫Web页面方法的url
	private String loadMessage = "javascript:unreadNum(";
    //  区域码
    public String areaCode;
    
    /**
     * Filled by getLonAndLat from Setting, defaulting to 0.0, and written raw into the setLocation
     * JavaScript reply.
     */
    public Double lon,lat;
	/**
	 * Notice-list callback: decodes the body and stores each notice through analyticalDataNotice;
	 * errors are ignored, so the badge stays as it was.
	 */
	private RequestListener listenerNotice = new RequestListener() {

		@Override
		public void onSuccess(String res, String url, int actionId) {
			String dataString = ConverEncodingUtil.ConverEncoding(res);
			LogUtil.e(NoticeActivity.class, dataString);
			analyticalDataNotice(dataString);
		}

		@Override
		public void onPrepare() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

		}
	};
    /**
     * lUrl and lastTime let shouldOverrideUrlLoading drop a repeat of the last handled URL that
     * arrives within one second.
     */
    private String lUrl;
    private long lastTime;
    private long startTime;
    
    /**
     * Turns the unread count into a 1 or 0 flag for the page: count 3 gives
     * loadUrl("javascript:unreadNum(1)"), count 0 gives "javascript:unreadNum(0)". It runs on
     * create, on resume, after each finished page and after each stored notice, because a newly
     * loaded page starts without the badge state.
     */
    private void setNoticeCount() {
	       
        // 获取消息个数
         count =  SQLfangfa.getUnReadCount(getActivity(),
                 SharePreferenceUtil.getString(getActivity(),
                         "login_user_id"));
        if (count != 0) { // 如果消息个数不为0，添加了点代表消息个数的角标
            LogUtil.e(ShouYeFragment.class, "count::" + count
                    + "   load:" + loadMessage + "1)");
            myWebView.loadUrl(loadMessage + "1)");// 调用网页上的JS方法，代表有消息
        } else {
            LogUtil.e(ShouYeFragment.class, "count::" + count
                    + "   load:" + loadMessage + "0)");
            myWebView.loadUrl(loadMessage + "0)");// 调用网页上的JS方法，代表没有消息,去掉角标
        }
    }
  
    
	/**
	 * Receives the area-change broadcast sent by onActivityResult; the area name is already in
	 * preferences at that point, so the label shows the new value.
	 */
	private BroadcastReceiver getAreaReceiver = new BroadcastReceiver(){


		@Override
		public void onReceive(Context arg0, Intent arg1) {
			tv_area.setText(SharePreferenceUtil.getString(getActivity(), "areaname"));
			
		}
		
	};
	
	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		initViews(inflater);
		// initWebViewClient reads contentView, so it must run after initViews and before
		// initFlipper.
		initWebViewClient();
		initWebChromeClient();
		// Clears the stored istitleshow value each time the view is created.
		SharePreferenceUtil.setValue(getActivity(), "istitleshow",
				"");
		initFlipper();
		
		getAreaString();
		getLonAndLat();
        // Registered once per view; onDestroyView unregisters it to match.
        getActivity().registerReceiver(getAreaReceiver, new IntentFilter("com.weldania.ysapp.onareacodechange"));
        //  设置webview中的未读角标
        setNoticeCount();
		// 已登录时拉取消息
		String userId = SharePreferenceUtil.getString(
				getActivity(), "login_user_id");
		// Fetches notices only when the login flag is set and a user id exists; the URL is
		// Constants.Net.url, then the user id, then "&token=" and the stored token.
		if(SharePreferenceUtil.getBoolean(
				getActivity(), "isloginstate") && userId != null){
			String myUrl = Constants.Net.url
					+ SharePreferenceUtil.getString(getActivity(),
							"login_user_id")
					+ "&token="
					+ SharePreferenceUtil.getString(getActivity(),
							"login_user_token");
			RequestManager.getInstance().get(myUrl, listenerNotice,
					actionId);
		}
		return contentView;
	}

	/**
	 * Expects an object whose "value" is a JSON array, either nested or as text, because getString
	 * also returns a nested array as text. Each element must carry msgTitle, msgContext,
	 * msgCreateDatetime and msgId. A missing key throws, and the catch drops the rest of the
	 * array, while rows inserted before it stay stored.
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
				String msgPusgDataTimeString = jsonObject2.getString("msgCreateDatetime");
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContextString);
				noticeBean.setTitle(msgTitleString);
				noticeBean.setStrtime(msgPusgDataTimeString);
				noticeBean.setMsgId(jsonObject2.getString("msgId"));
				if (msgTitleString != null) {
					SQLfangfa.insert(getActivity(), noticeBean,
							SharePreferenceUtil.getString(getActivity(), "login_user_id"));
					// Re-pushes the badge after every inserted notice, so a list of five notices
					// sends five unreadNum calls.
					setNoticeCount();
				}
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Callback for getToken and onResume; the decoded body goes to analyticalData.
	 */
	private RequestListener listener = new RequestListener() {

		@Override
		public void onSuccess(String res, String url, int actionId) {
			String re = ConverEncodingUtil.ConverEncoding(res);
			if(actionId==actionId){
				String dataString = ConverEncodingUtil.ConverEncoding(res);
				analyticalData(dataString);
			} 
		}

		@Override
		public void onPrepare() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
		}
	};

	@SuppressLint("JavascriptInterface")
	private void initFlipper() {
		// Adds the page view built from url and the two clients to the flipper, then registers the
		// JavaScript bridge as "javatojs" on the webView field.
		flipper.addView(addWebView(flipper, url, ysAppWebclient, webChromeClient));
		webView.addJavascriptInterface(new YsAppJavaScriptInterface(){

        }, "javatojs");
		// Restores the saved login cookies only when the login flag is set and the stored
		// cookies_url equals the domain.
		if(SharePreferenceUtil.getBoolean(
				getActivity(), "isloginstate")&&SharePreferenceUtil.getString(getActivity(),
				"cookies_url").equals(Constants.Net.DOMAIN_NAME)){
			try {  
				CookieSyncManager.createInstance(getActivity());  
				CookieManager cookieManager = CookieManager.getInstance();  
				String CookieStr = cookieManager.getCookie(Constants.Net.DOMAIN_NAME+"/page/PersonalCenter/MemberCenter.html");  
				String[] Cookie;
				LogUtil.e(TMallFragment.class,"---------------wode>>> cookie::"+(CookieStr != null));
				boolean isHave = false;
				// If the member-center cookie string already holds the member cookie, the method
				// returns at once and leaves the existing cookies alone.
				if(CookieStr!=null&&!CookieStr.equals("")){
					if(CookieStr.contains(";")){
						Cookie = CookieStr.split(";");
					}else{
						Cookie = new String[]{CookieStr};
					}
					for(int i=0;i<Cookie.length;i++){
						if(Cookie[i].contains("Vshop-Member")){
							isHave = true;
							return;
						}
						isHave = false;
					}
				}
				if(!isHave){
					String string = SharePreferenceUtil.getString(getActivity(),
							"cookies_item");
					// The saved string is split on ';', so "a=1;b=2" gives two setCookie calls for
					// the domain.
					if(string!=null&&!string.equals("")){
						if(string.contains(";")){
							Cookie = string.split(";");
						}else{
							Cookie = new String[]{string};
						}
						cookieManager.setAcceptCookie(true);  
						// Every existing cookie is cleared first, so only the saved entries remain
						// for the domain.
						cookieManager.removeAllCookie();
						cookieManager.removeSessionCookie();
						for(int i=0;i<Cookie.length;i++){
							cookieManager.setCookie(Constants.Net.DOMAIN_NAME, Cookie[i]);
						}
						LogUtil.e(TMallFragment.class,"---------------wode>>> cookie:: restored");
						// Flushes the restored cookies through CookieSyncManager, which was
						// created above before CookieManager was used.
						CookieSyncManager.getInstance().sync();
						return;
					}
				}
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
		}
	}

	private void initWebChromeClient() {
		webChromeClient = new YsAppWebClomeClient();
	}

	private void initWebViewClient() {
		// Web client for this fragment; the progress view and activity are passed to the base
		// client.
		ysAppWebclient = new YsAppWebclient(
				contentView.findViewById(R.id.progress), getActivity()) {
			private String errUrl;
			private String local = "file:///android_asset/error.html";
			private long paiyipaitime = 0;

			// Remembers the failing URL, blanks the current document and loads the bundled error
			// page. onPageFinished then hands the URL to that page, and shouldOverrideUrlLoading
			// lets this exact URL load in place so a retry works.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.stopLoading();
				errUrl = failingUrl;
				errUrl = failingUrl;
				view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
				view.loadUrl(local);
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.e(ShouYeFragment.class, "url1:"+url);
				setNoticeCount();
				isFinishBoolean = true;
				getLoginState(url);
				// When the error page finishes, it calls its setUrl with errUrl as a quoted JS
				// string; String.valueOf turns a null errUrl into "null".
				if (url.equals(local)) {
					view.loadUrl("javascript:setUrl(" + toJsStringLiteral(String.valueOf(errUrl)) + ")");
				}
			}

			// Returning true keeps the WebView from loading the URL itself. A URL equal to the
			// last handled one within 1000 ms is dropped: taps at 0 and 600 ms give one action,
			// while a repeat at 1200 ms is handled again.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isRetult = true;
				if(lUrl!=null&&lUrl.equals(url)){
					if(System.currentTimeMillis()-lastTime<1000){
						return isRetult;
					}
				}
				lastTime = System.currentTimeMillis();
				lUrl = url;
				// Any URL containing CloudMall is handed to goOtherActivity, which opens it with
				// ACTION_VIEW in another app.
				if (url.contains("CloudMall")) {
					goOtherActivity(url);
				}else if (url.contains("js-call://pushMesageList")) {
					Intent intent = new Intent(getActivity(),
							NoticeActivity.class);
					startActivity(intent);
				}else if (url.contains("js-call://setLocation(longi,lanti,code)")) {
					// Values are concatenated without quoting: lon 0.0, lat 0.0 and code 110 give
					// "javascript: setLocation(0.0,0.0,110)", and a null areaCode becomes the
					// literal null.
					String setString = "javascript: setLocation("+lon+","+lat+","+areaCode+")";
					view.loadUrl(setString);
				}else if (url.contains("js-call://toDiDi")) {
					Intent intent = new Intent(getActivity(),
							ShowWebActivity.class);
					intent.putExtra("url", Constants.Net.DOMAIN_NAME+
							"/page/Found/dropsTaxi.html");
					startActivity(intent);
				} else if (url.contains("js-call://chlickSao") && System.currentTimeMillis()-paiyipaitime>1000) {
					paiyipaitime = System.currentTimeMillis(); 
					Intent i = new Intent(getActivity(),
							MipcaActivityCapture.class);
					startActivityForResult(i, GET_QR_CODE);
				}  else if (url.contains("js-call://chlickSao") && System.currentTimeMillis()-paiyipaitime<1000) {
					paiyipaitime = System.currentTimeMillis();
					view.stopLoading();
				}
				else {
					// Opening category 66 stores categoryId "1" before the link is handled below.
					if(url.equals(Constants.Net.DOMAIN_NAME+"/page/Category/contraction.html?categoryId=66")){
						SharePreferenceUtil.setValue(
								getActivity(), "categoryId",
								"1");
					}
					// After the first page load, only the remembered error URL loads in place
					// (false); every other non js-call URL opens in ShowWebActivity, and the
					// return stays true.
					if(isFinishBoolean){
						if(url.equals(errUrl)){
							isRetult = false;
						}else if(!url.contains("js-call")){
							Intent i = new Intent(getActivity(), ShowWebActivity.class);
							i.putExtra("url", url);
							startActivity(i);
						}
					}


				}
				return isRetult;
			}
			
		};
		
		
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Looks for the first cookie piece holding the member cookie and takes the text after its
	 * first '=': " Vshop-Member=abc=1" gives "abc=1". That value is stored as "islogin" and sent
	 * to the login check, whose reply goes to analyse.
	 */
	private void getLoginState(String url){
		CookieManager cookieManager = CookieManager.getInstance();  
		String CookieStr = cookieManager.getCookie(url); 
		LogUtil.e(TMallFragment.class, "cookie:"+(CookieStr != null));
		if(CookieStr!=null&&!CookieStr.equals("")){
			String[] Cookie;
			if(CookieStr.contains(";")){
				Cookie = CookieStr.split(";");
			}else{
				Cookie = new String[]{CookieStr};
			}
			for(int i=0;i<Cookie.length;i++){
				if(Cookie[i].contains("Vshop-Member")){
					String myNameString = Cookie[i].split("=", 2)[1];
					LogUtil.e(TMallFragment.class, "myNameString found");
					SharePreferenceUtil.setValue(
							getActivity(), "islogin", myNameString);
					RequestManager.getInstance().get("https://www.mall.example/YSApp_API/YSAppServer.ashx?action=UserManager.isLogin&cred="+myNameString, requestListener,
							actionId);
					return;
				}
			}
		}
	   
	}
	
	/**
	 * Hands the login-check response body to analyse.
	 */
	RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onSuccess(String res, String url, int actionId) {
			analyse(res);
		}
		
		@Override
		public void onPrepare() {
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
		}
	};
	private void initViews(LayoutInflater inflater) {
		// Inflated without a parent, so the returned view is used as is.
		contentView = inflater.inflate(R.layout.fragment_tmall, null);
		webView = (WebView) contentView.findViewById(R.id.webview);
		// The layout's own webView is hidden; the flipper shows the page.
		webView.setVisibility(View.GONE);

		flipper = (ViewFlipper) contentView.findViewById(R.id.ViewFlipper);
		vSao = contentView.findViewById(R.id.v_sao);
		vSao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MipcaActivityCapture.class);
				startActivityForResult(i, GET_QR_CODE);
			}
		});

		testVersionTv = (TextView) contentView.findViewById(R.id.rightImage_testversion);
		testVersionTv.setVisibility(View.GONE);

		tv_area = (TextView) contentView.findViewById(R.id.rightImage_area);
		tv_area.setText(SharePreferenceUtil.getString(getActivity(),
				"areaname"));

		tv_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SelectAreaActivity.class);
				startActivityForResult(i, GET_AREA_CODE);
			}
		});
		// Both controls get their click listeners before they are hidden.
		vSao.setVisibility(View.GONE);
		tv_area.setVisibility(View.GONE);
	}

	/*
	 * 解析数据
	 */
	private Boolean analyse(String jsonCode) {
		// Returns the "state" field. Bad JSON or a missing key is caught and leaves the result
		// false.
		boolean f = false;
		try {
			JSONObject jsonObject = new JSONObject(jsonCode);
			if (jsonObject != null) {
				f = jsonObject.getBoolean("state");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	private SelectImagePopupWindow menuWindow;
	private JSONArray jsAry;
	/** 选择的位置 */
	private int pos;

	public TMallFragment() {
	}

	
	/**
	 * Dismisses the menu first; wechat_btn leads to the camera path through doPickPhotoAction and
	 * sinaweibo_btn to the gallery through gotoXiangCe.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.wechat_btn:
				doPickPhotoAction();
				break;
			case R.id.sinaweibo_btn:
				gotoXiangCe();
				break;
			default:
				break;
			}

		}
	};

	private void gotoXiangCe() {
		try {
			// Any app offering image content can answer; if none can be started, a toast is shown.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "没有找到照片", Toast.LENGTH_SHORT).show();
		}
	}

	private void doPickPhotoAction() {

		// The camera path is tried only when external storage is mounted, because the photo is
		// written there.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			doTakePhoto();
		} else {
			Toast.makeText(getActivity(), "没有可用的存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// On API 23 and above, the CAMERA permission is checked for the package. If it is not
			// granted, CAMERA and WRITE_EXTERNAL_STORAGE are requested with code 1003, and the
			// method returns without taking a photo.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0及以上的版本需要授权摄像头
				PackageManager pkgManager = getActivity().getPackageManager();
				// 检查摄像头权限是否被授权

				int cameraPermission = pkgManager.checkPermission(
						Manifest.permission.CAMERA, "com.weldania.ysapp");
				if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
					// 没有摄像头权限，去申请权限，会弹出对话框
					getActivity().requestPermissions(new String[] { Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
					return;
				}
			}
			// The name is milliseconds since the epoch plus ".jpg". The file is kept in
			// mCurrentPhotoFile because the camera writes to EXTRA_OUTPUT and returns no path, so
			// onActivityResult reads the path from the field.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "未找到系统相机程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * For a URI with an authority, queries the DATA column and returns it from the first row; a
	 * URI without one returns null.
	 */
	public String getPath(Uri uri) {
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().managedQuery(uri, projection, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch needs its own request code, and all but the area branch also need RESULT_OK;
		// any other result is ignored.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == PHOTO_PICKED_WITH_DATA) {// 相册
			Uri imageUri = data.getData();
			String currentFilePath = getPath(imageUri);
			Toast.makeText(getActivity(), "相册路径" + currentFilePath,
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == CAMERA_WITH_DATA) {// 相机拍照
			String currentFilePath = mCurrentPhotoFile.getPath();
			Toast.makeText(getActivity(), "相机路径" + currentFilePath,
					Toast.LENGTH_SHORT).show();
		} else if (requestCode == GET_QR_CODE && resultCode == Activity.RESULT_OK) {
			String code = data.getStringExtra("result");
			String ptr = "(((http|ftp|https)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?)";
			// The phone pattern accepts 11 digits, or 7-8 digit numbers with hyphenated area code
			// or extension, such as "010-12345678".
			String ptrPhone = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
			if (code.matches(ptr)) {
				// 网址形式
				Intent i = new Intent(getActivity(),
						ShowWebActivity.class);
				i.putExtra("url", code);
				startActivity(i);
			} else if (code.matches(ptrPhone)) {
				// 拨打电话
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + code));
				// The dialer is started from the application context, so the new-task flag is
				// needed.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					YsApplication.application.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(YsApplication.application, "对不起，没找到拨号程序！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Map<String, String> args = StringUtil.getArgsFromStr(code);
				if (args.containsKey("t") && args.containsKey("c") && args.containsKey("s")) {

				}
			}
			// The raw scanned text is shown in a toast whichever branch ran.
			Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
		} else if (requestCode == GET_AREA_CODE
				&& resultCode == Activity.RESULT_OK) {
			// The area is saved to preferences and twice to Setting, then broadcast with its name
			// and code, which also fires this fragment's receiver.
			String name = data.getStringExtra("areaName");
			String code = data.getStringExtra("areaCode");
			SharePreferenceUtil.setValue(
					getActivity(), "areaname", name);
			Setting.saveString(getActivity(), "areaname",
					name);
			Setting.saveString(getActivity(), "areaCode", code);
			if (name != null) {
				tv_area.setText(name);
			}
			Intent intent = new Intent("com.weldania.ysapp.onareacodechange");
			intent.putExtra("areaCode", code);
			intent.putExtra("areaName", name);
			getActivity().sendBroadcast(intent);

		}
	}

	/**
	 * areaCode may stay null, and lon and lat default to 0.0 when nothing was saved.
	 */
	private void getLonAndLat() {

		areaCode = Setting.getString(
				getActivity(), "areaCode",
				null);
		 lon = Setting.getDouble(getActivity(),
				"lon", 0d);
		 lat =  Setting.getDouble(getActivity(),
					"lat", 0d);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try{
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// the call is wrapped.
			getActivity().unregisterReceiver(getAreaReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the label only with a non-empty stored name.
	 */
	private void getAreaString() {
		String areaString = SharePreferenceUtil.getString(getActivity(), "areaname");
		if (areaString != null && !areaString.equals("")) {
			tv_area.setText(areaString);
		}
	}

	/**
	 * Requests Constants.Net.url plus the stored user id; the reply goes to listener.
	 */
	private void getToken() {

		userIdString = SharePreferenceUtil.getString(getActivity(), "login_user_id");
		RequestManager.getInstance().get(Constants.Net.url + userIdString,
				listener, actionId);

	}


	/**
	 * Needs a "token" key; if it is missing, the exception skips the badge refresh.
	 */
	private void analyticalData(String dataString) {
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			String token = jsonObject.getString("token");
			setNoticeCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		 // Resumes the WebView timers paused in onPause; these timers are shared by all WebViews
		 // in the process.
		 webView.resumeTimers();
		String userId = SharePreferenceUtil.getString(
				getActivity(), "login_user_id");
		if(SharePreferenceUtil.getBoolean(
				getActivity(), "isloginstate")){
			
		}else{
			// The request is sent only when the login flag is off and a user id is stored.
			if (userId != null) {
				RequestManager.getInstance().get(Constants.Net.url + userId,
						listener, actionId);
			}
		}
		setNoticeCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the global WebView timers while the fragment is hidden; the statistics page-end
		// call is wrapped so its failure cannot break onPause.
		webView.pauseTimers();
		try{
			MiStatInterface.recordPageEnd();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Opens the URL with ACTION_VIEW, letting the system pick an app that handles it.
	 */
	private void goOtherActivity(String url){
		Uri uri = Uri.parse(url);  

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  

		startActivity(intent);  
	}
}
