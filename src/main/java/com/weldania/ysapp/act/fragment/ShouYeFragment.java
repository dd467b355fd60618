/*
 * Shows the home page as a web view inside a ViewFlipper, with a search entry, a QR-scan button
 * and an area label that opens an area picker. onCreateView runs the setup in a fixed order: views
 * first, then the stored area and coordinates, then the web clients, then the flipper page, then
 * two broadcast receivers that onDestroyView unregisters. The custom web client decides which link
 * clicks load in place, which are dropped, which get a setLocation script back, and which open in
 * ShowWebActivity. Scanner and area-picker results return through onActivityResult.
 */
package com.weldania.ysapp.act.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.weldania.ysapp.R;
import com.weldania.ysapp.WEB.YsAppWebClomeClient;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.zxing.MipcaActivityCapture;
import com.weldania.ysapp.act.SearchActivity;
import com.weldania.ysapp.act.SelectAreaActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;
import com.dalterix.areadao.Setting;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("JavascriptInterface")
public class ShouYeFragment extends BaseFragment implements GoBackeable{

	private View contentView;
	/**
	 * 扫描二维码的控件
	 */
	private View vSao;
	/**
	 * Web显示的Layout
	 */
	private ViewFlipper flipper;
	/**
	 * Created in initWebViewClient; it must exist before initFlipper, which passes it to
	 * addWebView.
	 */
	private YsAppWebclient ysAppWebclient;
	private WebChromeClient webChromeClient;
	private View searchView;
	/**
	 * Last URL seen by shouldOverrideUrlLoading; with lastTime it drops a repeat of the same URL
	 * within 1000 ms.
	 */
	private String lUrl;
	private long lastTime;
	/**
	 * Null until the first onPageFinished sets it true; until then shouldOverrideUrlLoading lets
	 * the WebView load links itself.
	 */
	private Boolean isFinishBoolean;
	
	/**
	 * The layout's own WebView, hidden in initViews; its timers are still paused and resumed, and
	 * it also receives the setLocation script.
	 */
	private WebView webView;
	/**
	 * Set in onCreateView; shouldOverrideUrlLoading consumes every link within 4000 ms of it.
	 */
	private long startTime;
	private WebViewClient webViewClient;
	public String areaCode;
	/**
	 * Default to 0 when no coordinates are stored (see getLonAndLat).
	 */
	public Double lon;
	public Double lat;
	
	private String url = Constants.Net.DOMAIN_JINGPIN;
	private static final int NEW_URL_PROGRESS = 0;
	private static int actionId = 1;
	private String userIdString;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what==NEW_URL_PROGRESS) {
				myWebView.showNext();
			}
		};
	};
	private TextView tv_area;
	private static final int GET_QR_CODE=100;
	private static final int GET_AREA_CODE=101;
	
	/**
	 * 监听更新调用token的入口
	 */
	private RequestListener listener=new RequestListener() {
		
		@Override
		public void onSuccess(String response, String url, int actionId) {
			ConverEncodingUtil.ConverEncoding(response);
			if (actionId == actionId) {//检查用户更新
				// The decoded body goes to analyticalData, which parses it as JSON.
				String dataString = ConverEncodingUtil.ConverEncoding(response);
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
	/**
	 * 查找地区广播接收器
	 */
	private BroadcastReceiver getAreaReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Also fires on the broadcast this fragment sends after an area is picked, so the
			// label follows the stored "areaname".
			tv_area.setText(SharePreferenceUtil.getString(getActivity(), "areaname"));
			
		}
	};
	/**
	 * 刷新网页的广播接收器
	 */
	private BroadcastReceiver onReload = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myWebView!=null) {
				myWebView.reload();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Taken before any page loads, so the 4-second link block counts from view creation.
		startTime = System.currentTimeMillis();
		initViews(inflater);
		getLonAndLat();//获取默认地址、经度和纬度
		// initViews must run first because the client reads the progress view from contentView;
		// both clients must exist before initFlipper hands them to addWebView.
		initWebViewClient();
		initWebChromeClient();
		SharePreferenceUtil.setValue(getActivity(), "istitleshow", "");
		initFlipper();
		getAreaString();
		// Registered on the activity each time the view is built and paired with unregistering in
		// onDestroyView, so receivers do not pile up across view recreation.
		getActivity().registerReceiver(getAreaReceiver, new IntentFilter("com.weldania.ysapp.onareacodechange"));
		getActivity().registerReceiver(onReload, new IntentFilter("com.weldania.ysapp.jingpinonload"));
		return contentView;
	}
	
	/**
	 * 获取地址
	 */
	private void getAreaString(){
		String areaString = SharePreferenceUtil.getString(getActivity(), "areaname");
		// A null or empty stored name leaves the label's layout text in place.
		if (areaString!=null&&!areaString.equals("")) {
			tv_area.setText(areaString);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		/**
		 * 注销地址通知接收器
		 */
		try {
			if (getAreaReceiver != null) {
				getActivity().unregisterReceiver(getAreaReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 *注销contentView刷新的接收器
		 */
		if (onReload!=null) {
			getActivity().unregisterReceiver(onReload);
		}
		
	};
	private void getLonAndLat() {
		// Missing values give areaCode null and coordinates 0; they are later concatenated into
		// the setLocation script, so a missing code becomes the literal null there.
		areaCode = Setting.getString(getActivity(), "areaCode", null);
		lon = Setting.getDouble(getActivity(), "lon", 0);
		lat = Setting.getDouble(getActivity(), "lat", 0);
	}

	/**
	 * 获取token和updatetime
	 */
	private void getToken() {
		userIdString = SharePreferenceUtil.getString(getActivity(), "login_user_id");
		// The request URL is the base URL with the stored user id appended; the response arrives
		// in listener.onSuccess.
		RequestManager.getInstance().get(Constants.Net.url+userIdString, listener, actionId);//token
	}
	
	private void analyticalData(String dataString) {
		try {
			// Malformed JSON or a missing "token" key throws JSONException, which is caught and
			// printed.
			JSONObject jsonObject = new JSONObject(dataString);
			String token = jsonObject.getString("token");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
		webView.resumeTimers();
		if (myWebView!=null) {
			myWebView.reload();
		}
		String userId = SharePreferenceUtil.getString(getActivity(), "login_user_id");
		//刷新token
		if (!SharePreferenceUtil.getBoolean(getActivity(), "isloginstate") && userId!=null) {
			RequestManager.getInstance().get(Constants.Net.url+userId, listener, actionId);//token
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.pauseTimers();
		try {
			// Wrapped so that a failure in the statistics call cannot break onPause.
			MiStatInterface.recordPageEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initFlipper() {
		// The page that is shown is the web view built by addWebView for url and added as a
		// flipper child.
		flipper.addView(addWebView(flipper, url, ysAppWebclient, webChromeClient));
		
	}
	@SuppressLint("InflateParams")
	private void initViews(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_shouye, null);
		webView = (WebView) contentView.findViewById(R.id.webview);
		// Hidden because the visible page lives in the flipper.
		webView.setVisibility(View.GONE);
		flipper = (ViewFlipper) contentView.findViewById(R.id.ViewFlipper);
		vSao = contentView.findViewById(R.id.v_sao);
		/**
		 * 点击扫码控件进入扫描界面
		 */
		vSao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),MipcaActivityCapture.class);
				startActivityForResult(i, GET_QR_CODE);
			}
		});
		tv_area = (TextView) contentView.findViewById(R.id.tv_area);
		tv_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),SelectAreaActivity.class);
				startActivityForResult(i, GET_AREA_CODE);
			}
		});
		// The scan and area views are hidden even though their click listeners are attached above.
		vSao.setVisibility(View.GONE);
		tv_area.setVisibility(View.GONE);
	}
	private void initWebViewClient() {
		ysAppWebclient = new YsAppWebclient(contentView.findViewById(R.id.progress),getActivity()){
			private String local="file:///android_asset/error.html";
			private String errUrl;
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isFinishBoolean = true;
				if(url.equals(local)){
					// Passes the failed URL to the error page's setUrl; toJsString quotes it, and
					// String.valueOf turns a null errUrl into "null".
					view.loadUrl("javascript:setUrl("+toJsString(String.valueOf(errUrl))+")");
				}
				LogUtil.e(ShouYeFragment.class, "url:"+url);
			};
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Stops the load, remembers the failing URL, blanks the current document, then
				// shows the local error page.
				view.stopLoading();
				errUrl = failingUrl;
				this.errUrl = failingUrl;
				view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
				view.loadUrl(local);
			}
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Consumes a repeat of the same URL within a second, for example taps at 0 and 400
				// ms; a dropped repeat does not update lastTime, so a third tap at 1100 ms passes.
				if (lUrl!=null&&lUrl.equals(url)&&System.currentTimeMillis()-lastTime<1000) {
					return true;
				}
				LogUtil.e(ShouYeFragment.class, "shouldOverrideUrl:"+url);
				lastTime = System.currentTimeMillis();
				lUrl = url;
				// The URL and time are recorded before this check, so links consumed during the
				// first 4 s still count for the duplicate check.
				if (System.currentTimeMillis()-startTime <4000) {
					return true;
				}
				if (url.contains("js-call://setLocation(longi,lanti,code)")) {
					// With lon 0.0, lat 0.0 and no code this builds "javascript:
					// setLocation(0.0,0.0,null)", sent to both web views.
					String setString = "javascript: setLocation("+lon+","+lat+","+areaCode+")";
					webView.loadUrl(setString);
					myWebView.loadUrl(setString);
					return true;
				}
				if (url.equals(errUrl)) {
					// Lets the failed URL reload in place, for example when the error page retries
					// it.
					return false;
				}
				if (!Boolean.TRUE.equals(isFinishBoolean)) {
					return false;
				}
				// Any other link opens in ShowWebActivity; links containing "js-call" are consumed
				// without action.
				if (!url.contains("js-call")) {
					Intent i = new Intent(getActivity(),ShowWebActivity.class);
					i.putExtra("url", url);
					startActivity(i);
				}
				return true;
			}
		};
		searchView = contentView.findViewById(R.id.searchView1);
		searchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),SearchActivity.class);
				startActivity(i);
			}
		});
		
	}
	private void initWebChromeClient() {
		webChromeClient = new YsAppWebClomeClient();
		
	}
	
	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each scan result is tested as a URL, then as a phone number, then parsed as query-style
		// arguments; the raw text is toasted in every case.
		if (requestCode == GET_QR_CODE&&resultCode==Activity.RESULT_OK) {
			String code = data.getStringExtra("result");
			if (code.matches("(((http|ftp|https)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?)")) {
				Intent i = new Intent(getActivity(),ShowWebActivity.class);
				i.putExtra("url", code);
				startActivity(i);
			}else if (code.matches("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+code));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; if
					// no dialer handles tel:, a toast is shown instead.
					YsApplication.application.startActivity(intent);
                } catch (Exception e) {
	                Toast.makeText(YsApplication.application, "对不起，没找到拨号程序！", Toast.LENGTH_SHORT).show();
                }
			}else {
				//当前链接符合了统计链接的格式
				Map<String, String> args = StringUtil.getArgsFromStr(code);
				if (args.containsKey("t")&&args.containsKey("c")) {
					args.containsKey("s");
				}
			}
			Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
		}else if (requestCode == GET_AREA_CODE&&resultCode==Activity.RESULT_OK) {
			String name = data.getStringExtra("areaName");
			String code = data.getStringExtra("areaCode");
			// The name is stored in both stores, but the code only in Setting, where getLonAndLat
			// reads it on the next view creation.
			SharePreferenceUtil.setValue(getActivity(), "areaname", name);
			Setting.saveString(getActivity(), "areaname", name);
			Setting.saveString(getActivity(), "areaCode", code);
			if (name!=null) {
				tv_area.setText(name);
			}
			// This broadcast reaches getAreaReceiver above and any other receivers of the
			// area-change action.
			Intent i = new Intent("com.weldania.ysapp.onareacodechange");
			i.putExtra("areaCode", code);
			i.putExtra("areaName", name);
			getActivity().sendBroadcast(i);
			
		}
	}
	@Override
	public void goBack() {
		
		
	}
	
}
