/*
 * Hosts the app's four-tab main screen and runs its start-up network work. Tab taps, saved state
 * and broadcasts all go through clicktab1 to clicktab4, which recolour the tab bar and switch the
 * ViewPager page. On create it may run the update check, checks whether the cached web content
 * version changed, refreshes the start-page list and may upload a version statistic. Broadcast
 * receivers registered in onCreated and released in onDestroy keep the unread-notice badge in
 * sync. A static currentInstance lets the static update-dialog code reach the running activity and
 * lets a newer instance finish an older one.
 */
package com.weldania.ysapp.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.fragment.FoundFragment;
import com.weldania.ysapp.act.fragment.ShouYeFragment;
import com.weldania.ysapp.act.fragment.TMallFragment;
import com.weldania.ysapp.act.fragment.WodeFragment;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.StartPageItem;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.AbDateUtil;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.ComparatorUser;
import com.weldania.ysapp.util.ConverEncodingUtil;
import com.weldania.ysapp.util.FileUtils;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.NetTypeUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.util.StringUtil;
import com.weldania.ysapp.util.SystemUtils;
import com.weldania.ysapp.util.ToolString;
import com.weldania.ysapp.util.WebviewCleanUtil;
import com.weldania.ysapp.util.welcomeimg.AsyncBitmapLoader;
import com.weldania.ysapp.view.CustomViewpager;
import com.dalterix.areadao.Setting;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorrinia.util.SimpleHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BaseBindFragmentActivity.BindLayout(layoutId=R.layout.activity_main)
public class MainActivity extends BaseBindFragmentActivity{

	@BindView(viewId=R.id.viewpager)
	private CustomViewpager viewPager;
	@BindView(viewId=R.id.img_fenlei)
	private View img_fenlei;
	@BindView(viewId=R.id.img_kefu)
	private View img_kefu;
	@BindView(viewId=R.id.img_shouye)
	private View img_shouye;
	@BindView(viewId=R.id.img_wode)
	private View img_wode;
	@BindView(viewId=R.id.ll_fenlei)
	private View ll_fenlei;
	@BindView(viewId=R.id.ll_kefu)
	private View ll_kefu;
	@BindView(viewId=R.id.ll_shouye)
	private View ll_shouye;
	@BindView(viewId=R.id.ll_wode)
	private View ll_wode;
	/**
	 * Adapter for the four fixed pages; created once in onCreated.
	 */
	private MyPagerAdapter adp;
	private String mCode = "";
	/**
	 * Query-string prefix placed between the user id and the token when the message URL is built
	 * in toastReceiver.
	 */
	private String mToken = "&token=";
	private String myToken = "";
	private int actionId = 1;
	private String dataString;
	private String msgTitleString = "";
	private String msgContextString = "";
	private String msgPusgDataTimeString = "";
	@BindView(viewId=R.id.main_linear_tab)
	private LinearLayout mTabLayout;
	private Boolean isTabOne;
	@BindView(viewId=R.id.main_tv_fenlei)
	private TextView tv_fenlei;
	@BindView(viewId=R.id.main_tv_kefu)
	private TextView tv_kefu;
	@BindView(viewId=R.id.main_tv_shouye)
	private TextView tv_shouye;
	@BindView(viewId=R.id.main_tv_wode)
	private TextView tv_wode;
	@BindView(viewId=R.id.notice_red_tv)
	private TextView noticeCountTv;
	private String reddotString = "";
	public String returnUrl;
	private int count;
	
	private String greyColor = "#3b3b3b";
	private String redColor = "#c8202d";
	private int redColorInt;
	private int greyColorInt;

	/**
	 * The activity instance most recently created and not yet destroyed; static update code and a
	 * later MainActivity read it.
	 */
	private static MainActivity currentInstance;

	
	@Override
	public void onCreated(Bundle savedInstanceState) {
		
		// Runtime storage permissions exist only from API 23 on; 1003 is the request code the
		// permission result comes back with.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  
            PackageManager packageManager = getPackageManager();
            String[] permissions = {  
                    "android.permission.READ_EXTERNAL_STORAGE",  
                    "android.permission.WRITE_EXTERNAL_STORAGE"  
                    };  
            //验证是否许可权限  
            int permission = packageManager.checkPermission(permissions[0], "com.weldania.ysapp");
            int permission2 = packageManager.checkPermission(permissions[1], "com.weldania.ysapp");
            if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {  
                //申请权限  
                this.requestPermissions(permissions, 1003);  
            }
        }  
		// The makeatoast action is registered here and again for toastReceiver below, so one such
		// broadcast both refreshes the badge and fetches new messages.
		registerReceiver(makeatoastreceive, new IntentFilter("com.emaotiao.ysapp.makeatoast"));
		registerReceiver(jixuguangguangreceive, new IntentFilter("jixuguangguang"));
		registerReceiver(toMainReceive, new IntentFilter("com.emaotiao.ysapp.tomain"));
		registerReceiver(getEXITReceiver, new IntentFilter("com.weldania.ysapp.exitlogin"));
		registerReceiver(getishowReceiver, new IntentFilter("com.weldania.ysapp.isshowreddot"));
		redColorInt = Color.parseColor(redColor);
		greyColorInt = Color.parseColor(greyColor);
		// doChangeView finds each tab's label by this tag inside the tapped container, so every
		// label must carry it.
		tv_fenlei.setTag("textview");
		tv_kefu.setTag("textview");
		tv_wode.setTag("textview");
		tv_shouye.setTag("textview");
		
		adp = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adp);
		// Tab to open first: 0 to 3 from the launching intent, replaced by the saved index after
		// recreation; any other value selects no tab.
		int i=getIntent().getIntExtra("index", 0);
		reddotString = getIntent().getStringExtra("redDot");
		returnUrl = getIntent().getStringExtra("returnUrl");
		// On a fresh start with no earlier instance the update check runs; if an older instance is
		// still alive it is finished instead and the check is skipped.
		if (savedInstanceState == null) {
			if (currentInstance == null) {
				check(YsApplication.application, false);
			} else {
				currentInstance.finish();
				currentInstance = null;
			}
		} else {
			i=savedInstanceState.getInt("index", 0);
		}
		if (i==0) {
			clicktab1(ll_shouye);
		}else if (i==1) {
			clicktab2(ll_fenlei);
		}else if (i==2) {
			clicktab3(ll_kefu);
		}else if (i==3) {
			clicktab4(ll_wode);
		}
		registerReceiver(toastReceiver, new IntentFilter("com.emaotiao.ysapp.makeatoast"));

		// Must be set before getBundle, which passes currentInstance to the notice screen.
		currentInstance = this;
		getBundle();
		
		// 联网检查
		MyLoadAsyncTask task = new MyLoadAsyncTask();
		// The task's doInBackground ignores this argument.
		task.execute("");
		requestStartPageInit();
		//联网统计版本
		
		String userId = SharePreferenceUtil.getString(this, "versionuseid");
		// A stored "versionuseid" means a version statistic is still pending; UploadListener
		// clears it after a successful send.
		if(!(userId==null||userId.equals(""))){
			LogUtil.e(MainActivity.class, "登陆：：loginResult:https://www.shop-app.example/YSApp_API/YSAppServer.ashx?action=UserManager.app&uid="+userId);
			RequestManager.getInstance().get("https://www.shop-app.example/YSApp_API/YSAppServer.ashx?action=UserManager.app&uid="+userId,UploadListener, 2);
		}
		
	}


	/**
	 * 版本统计结果回调
	 */
	private RequestListener UploadListener = new RequestListener() {
		
		@Override
		public void onSuccess(String result, String url, int action) {
			dataString = ConverEncodingUtil.ConverEncoding(result);
			// Clearing the id ends the retries; on error it stays, so the upload is tried again on
			// the next fresh create.
			SharePreferenceUtil.setValue(MainActivity.this, "versionuseid", "");
			LogUtil.e(MainActivity.class, "onSuccess:UploadListener:"+dataString);
		}
		
		@Override
		public void onPrepare() {
		}
		
		@Override
		public void onError(String errorMsg, String url, int action) {
			LogUtil.e(MainActivity.class, "onError:UploadListener:"+errorMsg);
		}
	};
	
	/**
	 * Opens the notice screen when the launching intent carries a "launchBundle" extra; the
	 * bundle's contents are not read.
	 */
	private void getBundle() {
		Bundle bundle=getIntent().getBundleExtra("launchBundle");
		if(bundle!=null){
			SystemUtils.startNoticeActivity(currentInstance);
		}
	}
	
	/**
	 * Static so the result callback in onActivityResult can reach the SSO handler.
	 */
	public  static WeiboAuth.AuthInfo mAuthInfo;
	public static SsoHandler mSsoHandler;

	/**
	 * Fetches upgrade info, compares the server version with the installed one, stores "isupdate"
	 * and shows the update dialog when a newer version exists. showToast adds feedback for the
	 * up-to-date and failed cases.
	 */
	public static void check(final Context context ,final boolean showToast){
		SimpleHttp sh = new SimpleHttp("https://japi.shop-app.example/webapp/temp/autoupgradeGetUpgradeInfo.do?appcode=ysApp&os=0&versiontype=3");
		sh.excGet(new SimpleHttp.CallBack() {
			public void onSuccess(byte[] bytes) {
				String str = null;
				try {
					// A failed decode ends the callback without any toast.
					str = StringUtil.unescape(new String(bytes));
					LogUtil.e(MainActivity.class, "version str:::"+str);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				// The body may come wrapped in <value>...</value>; both tags are stripped on their
				// own before parsing, e.g. "<value>{...}</value>" becomes "{...}".
				if(str.startsWith("<value>")){
					str = str.substring(("<value>").length(),str.length());
				}
				if(str.endsWith("</value>")){
					str = str.substring(0,str.length()-("</value>").length());
				}
				try {
					// The JSON must still hold a top-level "value" object; if it doesn't, the
					// JSONException is only printed.
					JSONObject json = new JSONObject(str).getJSONObject("value");
					String version = StringUtil.getStringSafilyFromJSNO(json,"version",null);
					// A missing version counts as a failed lookup, and the "isupdate" flag is left
					// as it was.
					if(version==null){
						if(showToast){
							Toast.makeText(YsApplication.application, "获取版本信息失败,请重试", 800).show();
						}
					}else{
						// Server version first, installed version second, matching shouldUpdate's
						// parameters.
						Boolean isUpdateBoolean = shouldUpdate(version,YsApplication.application.getVersion()); 
						if(!(isUpdateBoolean)){
							if(showToast){
								Toast.makeText(YsApplication.application, "当前是最新版本", 800).show();
							}
							// Stores through currentInstance, the running MainActivity.
							SharePreferenceUtil.setValue(currentInstance, "isupdate", false);
						}else{
							// 弹出dialog提示更新
							SharePreferenceUtil.setValue(currentInstance, "isupdate", true);
							String tip = StringUtil.getStringSafilyFromJSNO(json,"upgradetis","");
							// Only the string "1" marks a forced upgrade; any other value or a
							// missing key (default "0") gives an optional one.
							String foceFlag = StringUtil.getStringSafilyFromJSNO(json,"forceupgrade","0");
							final String path = StringUtil.getStringSafilyFromJSNO(json,"url","");

							String title;
							if("1".equals(foceFlag)){
								title = "强制更新版本:"+version;
							}else{
								title = "有版本更新:"+version;
							}
							// The context argument is not used by dialog; it builds on the newest
							// activity in BaseActivity.acts.
							dialog(YsApplication.application, title, tip, foceFlag, path, version);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Shows the update prompt. "Yes" starts dliagDown; on a forced upgrade "No" ends the process,
	 * Back is swallowed and an outside tap doesn't close it.
	 */
	public static void dialog(final Context context,String title,String con,final String foceFlag,final String path,final String lv){
		// An AlertDialog needs an activity window, so the builder uses the last entry of
		// BaseActivity.acts rather than the application context.
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.acts.get(BaseActivity.acts.size() - 1));

		builder.setMessage(con+"");
		builder.setTitle(title+"");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Toast.makeText(YsApplication.application, "更新", 800).show();
				dliagDown(path,lv,foceFlag);
			}
		});
		builder.setNegativeButton("否", (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Refusing a forced upgrade exits the whole process, not only this screen.
				if("1".equals(foceFlag)){
					System.exit(0);
				}
			}
		}));
		// Returning true for Back consumes the key, so a forced prompt can't be dismissed that
		// way.
		if("1".equals(foceFlag)){
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK){
						return true;
					}
					return false;
				}
			});
		}
		Dialog dg = builder.create();
		
		if("1".equals(foceFlag)){
			dg.setCanceledOnTouchOutside(false);
		}
		dg.show();
	}
	/**
	 * Shows a progress dialog that can't be dismissed and downloads the APK into the cacheData
	 * folder. On success it opens the installer; on failure a forced upgrade exits the process.
	 */
	private static void dliagDown(String path, String lv,final String foce) {
		LogUtil.e(MainActivity.class,"软件更新：："+path);
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.acts.get(BaseActivity.acts.size() - 1));
		builder.setTitle("下载");
		// Back is swallowed whether or not the upgrade is forced, so the dialog closes only when
		// the download finishes or fails.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode== KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		View view = LayoutInflater.from(YsApplication.application).inflate(R.layout.view_down, null);
		builder.setView(view);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
		final TextView progressText = (TextView) view.findViewById(R.id.tv);
		progressText.setText("0/0");
		final Dialog dg = builder.create();
		dg.setCanceledOnTouchOutside(false);
        dg.show();
        FileUtils fileUtils = new FileUtils();
        // Old downloads are removed first, then the folder is created again, so the new file is
        // written into an existing directory.
        fileUtils.deleteDisFiles("cacheData");
        // The file name carries the version, e.g. "ysapp" + "3.1.0" + ".apk" gives ysapp3.1.0.apk.
        String filePath = fileUtils.getFilePath("cacheData", "ysapp"+lv+".apk");
        fileUtils.creatSDDir("cacheData");
		progressBar.setPressed(true);
        new SimpleHttp(path).excGetDown(filePath, new SimpleHttp.CallBack() { 
				@Override
				public void onError(Throwable arg0) {
					arg0.printStackTrace();
					dg.dismiss();
					Toast.makeText(YsApplication.application, "更新失败", 800).show();
					if("1".equals(foce)){
						System.exit(0);
					}
				}
				
				@Override
				public void onLoading(long total, long loaded) {
					// Percentage of bytes received: loaded 512000 of total 2048000 gives 0.25*100
					// = 25; the label then reads "500KB/2000KB".
					int pn = (int) (loaded*1d/total*100d);
					progressBar.setProgress(pn);
					progressText.setText((loaded/1024)+"KB/"+(total/1024)+"KB");
				}
				
				@Override
				public void onDownloadSuccess(final String path) {
					// 安装
					LogUtil.e(MainActivity.class, "软件更新：下载完成："+ path);
					// The installer is launched before the dialog is dismissed.
					MainActivity.openFile(new File(path));
					dg.dismiss();
				}
			}
			);
	}
	
	/**
	 * Hands the downloaded APK to the system package installer and clears the "isfirst"
	 * preference.
	 */
	private static void openFile(File file) {
		Intent intent = new Intent();
		// Starting an activity from the application context, not from an activity, requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 增加标记
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		YsApplication.application.startActivity(intent);
		SharePreferenceUtil.setValue(YsApplication.application, "isfirst", "");
	}
	
	/**
	 * Each clicktab method takes the tapped tab container, recolours the labels, sets the four
	 * icons so only its own tab is highlighted and shows its page without animation.
	 */
	public void clicktab1(View v){
		doChangeView(v);
		img_shouye.setBackgroundResource(R.drawable.fenlei1);
		img_fenlei.setBackgroundResource(R.drawable.shouye2);
		img_kefu.setBackgroundResource(R.drawable.kefu2);
		img_wode.setBackgroundResource(R.drawable.wode2);
		viewPager.setCurrentItem(0, false);
	}
	
	public void clicktab2(View v){
		doChangeView(v);
		img_shouye.setBackgroundResource(R.drawable.fenlei2);
		img_fenlei.setBackgroundResource(R.drawable.shouye1);
		img_kefu.setBackgroundResource(R.drawable.kefu2);
		img_wode.setBackgroundResource(R.drawable.wode2);
		viewPager.setCurrentItem(1, false);
	}
	
	public void clicktab3(View v){
		// Sends the "reloadwode" broadcast only when arriving from another page, not when the tab
		// is tapped again.
		if(viewPager.getCurrentItem()!=2){
			Intent i = new Intent("com.weldania.ysapp.reloadwode");
			sendBroadcast(i);
		}
		doChangeView(v);
		img_shouye.setBackgroundResource(R.drawable.fenlei2);
		img_fenlei.setBackgroundResource(R.drawable.shouye2);
		img_kefu.setBackgroundResource(R.drawable.kefu1);
		img_wode.setBackgroundResource(R.drawable.wode2);
		viewPager.setCurrentItem(2, false);
	}
	
	public void clicktab4(View v){
		if(viewPager.getCurrentItem()!=3){
			Intent i = new Intent("com.weldania.ysapp.reloadwode");
			sendBroadcast(i);
		}
		doChangeView(v);
		img_shouye.setBackgroundResource(R.drawable.fenlei2);
		img_fenlei.setBackgroundResource(R.drawable.shouye2);
		img_kefu.setBackgroundResource(R.drawable.kefu2);
		img_wode.setBackgroundResource(R.drawable.wode1);
		
		viewPager.setCurrentItem(3, false);
	}
	/**
	 * Greys all four labels with #a2a2a2 (not the greyColor field) and then turns the tapped tab's
	 * label red.
	 */
	private void doChangeView(View v) {
		tv_fenlei.setTextColor(Color.parseColor("#a2a2a2"));
		tv_kefu.setTextColor(Color.parseColor("#a2a2a2"));
		tv_shouye.setTextColor(Color.parseColor("#a2a2a2"));
		tv_wode.setTextColor(Color.parseColor("#a2a2a2"));
		// Relies on the "textview" tag set in onCreated; v must be a tab container holding that
		// label.
		TextView tv = (TextView) v.findViewWithTag("textview");
		tv.setTextColor(redColorInt);
	}
	
	/**
	 * Lets Back step through a WebView's history before the activity's own Back handling runs.
	 */
	public void setKeyListenerInWebview(final WebView webview){
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
				    //表示按返回键时的操作
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						//后退
						if(webview.canGoBack()){
							webview.goBack();
							return true;
						}
					} 
				}
				// Returning false when there is no page to go back to passes Back on to onKeyUp.
				return false;
			}
		});
	}
	/**
	 * On a new-message broadcast it shows a toast near the top and fetches the user's messages
	 * with the stored id and token; listener stores the results.
	 */
	private BroadcastReceiver toastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast mt = Toast.makeText(MainActivity.this, "您有新的消息", 1500);
			mt.setGravity(Gravity.TOP, 0, 100);
			mt.show();
			mCode = SharePreferenceUtil.getString(MainActivity.this, "login_user_id");
			myToken = SharePreferenceUtil.getString(MainActivity.this, "login_user_token");
			// The URL has the form Constants.Net.url + userId + "&token=" + token.
			String myUrl = Constants.Net.url+mCode+mToken+myToken;
			RequestManager.getInstance().get(myUrl, listener, actionId);
		}
	};
	/**
	 * Errors are dropped; a later broadcast triggers another request.
	 */
	private RequestListener listener = new RequestListener() {
		@Override
		public void onPrepare() {
		}
		@Override
		public void onSuccess(String result, String url, int action) {
			dataString = ConverEncodingUtil.ConverEncoding(result);
			analyticalData(dataString);
		}
		@Override
		public void onError(String errorMsg, String url, int action) {
		}
	};
	/**
	 * The badge is recounted each time the screen returns, since messages may have been read
	 * elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reddotString = getIntent().getStringExtra("redDot");
		MiStatInterface.recordPageStart(currentInstance,"main");
		// Page 3 asks for a reload on every resume, as when it is selected from another tab.
		if(viewPager.getCurrentItem()==3){
			Intent i = new Intent("com.weldania.ysapp.reloadwode");
			sendBroadcast(i);
		}
		setNoticeCount();
		
		
	}
	@Override
	protected void onPause() {
		MiStatInterface.recordPageEnd();
		super.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreated as the tab to open after recreation.
		outState.putInt("index", viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	/**
	 * Releases the six receivers registered in onCreated.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toastReceiver != null) {
			unregisterReceiver(toastReceiver);
		}
		if (makeatoastreceive != null) {
			unregisterReceiver(makeatoastreceive);
		}
		if (getEXITReceiver != null) {
			unregisterReceiver(getEXITReceiver);
		}
		if (jixuguangguangreceive != null) {
			unregisterReceiver(jixuguangguangreceive);
		}
		if (toMainReceive != null) {
			unregisterReceiver(toMainReceive);
		}
		if(getishowReceiver!=null){
			unregisterReceiver(getishowReceiver);
		}
		
		// When a newer instance has already replaced this one, it must keep the static reference.
		if (currentInstance == this) {
			currentInstance = null;
		}
	}

	/**
	 * 判断是否更新版本: 线上版本 > 本地版本
	 */	
	public static boolean shouldUpdate(String power2,String power1) {
		// Compares dotted versions part by part: the first difference decides, and equal versions
		// don't update. E.g. "1.2.10" against "1.2.9": 1 = 1, 2 = 2, 10 > 9, so true.
		boolean update = false;
		String[] power2_ss = power2.split("[.]");
		if(power2_ss.length != 3)
			return false;
		String[] power1_ss = power1.split("[.]");
		int power2_int = StringUtil.getInt(power2_ss[0],1); // 如果不成功，则取为1，不更新
		int power1_int = StringUtil.getInt(power1_ss[0],1); // 如果不成功，则取为1，不更新
		if(power2_int>power1_int){
			update = true;
		}else if(power2_int<power1_int){
			update = false;
		}else if(power2_int==power1_int){
			power2_int = StringUtil.getInt(power2_ss[1],0); // 如果不成功，则取为0
			power1_int = StringUtil.getInt(power1_ss[1],0); // 如果不成功，则取为0
			if(power2_int>power1_int){
				update = true;
			}else if(power2_int<power1_int){
				update = false;
			}else if(power2_int==power1_int){
				power2_int = StringUtil.getInt(power2_ss[2],1); // 如果不成功，则取为1，不更新
				power1_int = StringUtil.getInt(power1_ss[2],1); // 如果不成功，则取为1，不更新
				if(power2_int<=power1_int){
					update = false;
				}else{
					update = true;
				}
			}
		}
		return update;
	}	
	
	public static boolean shouldUpdateTest(String power2,String power1) {
		boolean update = false;
		String[] power2_ss = power2.split("[.]");
		if(power2_ss.length != 4)
			return false;
		String[] power1_ss = power1.split("[.]");
		int power2_int = StringUtil.getInt(power2_ss[0],1); // 如果不成功，则取为1，不更新
		int power1_int = StringUtil.getInt(power1_ss[0],1); // 如果不成功，则取为1，不更新
		if(power2_int>power1_int){
			update = true;
		}else if(power2_int<power1_int){
			update = false;
		}else if(power2_int==power1_int){
			power2_int = StringUtil.getInt(power2_ss[1],0); // 如果不成功，则取为0
			power1_int = StringUtil.getInt(power1_ss[1],0); // 如果不成功，则取为0
			if(power2_int>power1_int){
				update = true;
			}else if(power2_int<power1_int){
				update = false;
			}else if(power2_int==power1_int){
				power2_int = StringUtil.getInt(power2_ss[2],1); // 如果不成功，则取为1，不更新
				power1_int = StringUtil.getInt(power1_ss[2],1); // 如果不成功，则取为1，不更新
				if(power2_int>power1_int){
					update = true;
				}else if(power2_int<power1_int){
					update = false;
				}else if (power2_int==power1_int) {
					power2_int = StringUtil.getInt(power2_ss[3],1); // 如果不成功，则取为1，不更新
					power1_int = StringUtil.getInt(power1_ss[3],1); // 如果不成功，则取为1，不更新
					if(power2_int<=power1_int){
						update = false;
					}else{
						update = true;
					}
				}
			}
		}
		return update;
	}

	/**
	 * Only refreshes the badge; toastReceiver on the same action fetches the messages.
	 */
	private BroadcastReceiver makeatoastreceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setNoticeCount();
		}
	};
	/**
	 * Time of the last Back press on the first tab, in ms; onKeyUp uses it for the two-press exit.
	 */
	private long exitTime = 0;
	private BroadcastReceiver jixuguangguangreceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clicktab1(ll_shouye);
		}
	};
	
	/**
	 * Logout handling: hides the badge and sets a non-empty "islogin_notice" so setNoticeCount
	 * keeps it hidden, then unregisters the stored user id from push.
	 */
	private BroadcastReceiver getEXITReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			noticeCountTv.setVisibility(View.GONE);
			SharePreferenceUtil.setValue(MainActivity.this, "islogin_notice", "islogin_notice");
			  String uid = Setting.getString(YsApplication.application, "login_user_id", null);
    		  MiPushClient.unsetUserAccount(YsApplication.application, uid,"");
		}
	};
	
	/**
	 * Clearing "islogin_notice" lets the badge show again if unread messages exist.
	 */
	private BroadcastReceiver getishowReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SharePreferenceUtil.setValue(MainActivity.this, "islogin_notice", "");
			setNoticeCount();
		}
	};
	
	
	
	/**
	 * Other code can post here to switch to the first tab.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only messages whose what equals 0x11 are handled; all others are ignored.
			if(msg.what==0x11){
				clicktab1(ll_shouye);
			}
		};
	};
	
	
	/**
	 * Supplies the four fixed pages, 0 to 3, matching clicktab1 to clicktab4.
	 */
	private  class  MyPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
		private long shownAtMillis;
		
		public MyPagerAdapter(FragmentManager fm ) {
			super(fm);
		}
		/**
		 * Called only when the FragmentManager has no fragment for the position yet, so
		 * shownAtMillis records when page 1 was last created.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new TMallFragment();//我们商城
				break;
			case 1:
				shownAtMillis = System.currentTimeMillis();
				fragment = new ShouYeFragment(); // 首页
				break;
			case 2:
				fragment = new FoundFragment(); // 用户发现
				break;
			case 3:
				fragment = new WodeFragment(); // 我的
				break;
			default:
				fragment = new TMallFragment();
				break;
			}
			return fragment;
		}
		
		/**
		 * Only page 1 is ever passed to super, which detaches it; pages 0, 2 and 3 stay attached
		 * once created.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position == 1) {
				// 3 minutes 30 seconds = 210000 ms; page 1 is released only when its fragment is
				// older than that.
				if (System.currentTimeMillis() - shownAtMillis > (3*60+30)*1000) {
					super.destroyItem(container, position, object);
				}
			}
		}
		@Override
		public int getCount() {
			return 4;
		}
	}
	
	/**
	 * Shows the badge only when the current user has unread notices and "islogin_notice" is blank;
	 * the count itself isn't displayed.
	 */
	private void setNoticeCount() {
		count = SQLfangfa.getUnReadCount(this, SharePreferenceUtil.getString(this, "login_user_id"));
		// Zero unread always hides the badge, whatever the login flag holds.
		if (count!=0) {
			String is_login_noticeString=SharePreferenceUtil.getString(currentInstance, "islogin_notice");
			if (ToolString.isNoBlankAndNoNull(is_login_noticeString)) {
				noticeCountTv.setVisibility(View.GONE);
			}else {
				noticeCountTv.setVisibility(View.VISIBLE);
			}
		} else {
			noticeCountTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Parses a message response: a "token" field and a "value" string that holds a JSON array of
	 * messages, each stored in the notice database for the logged-in user.
	 */
	private void analyticalData(String dataString) {
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// A missing "token" or "value" throws, and the catch below drops the whole response.
			myToken = jsonObject.getString("token");
			String jsString = jsonObject.getString("value");
			// "value" is a string holding JSON text, so it is parsed a second time.
			JSONArray jsonArray = new JSONArray(jsString);
			List<Notice> list = new ArrayList<Notice>();
			SQLfangfa.queryall(this, list, SharePreferenceUtil.getString(this, "login_user_id"));
			Collections.sort(list, new ComparatorUser());
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setId(null);
				list.get(i).setIsread(null);
			}
			// The new token is saved only when at least one message arrived.
			if (jsonArray.length() > 0) {
				SharePreferenceUtil.setValue(this, "login_user_token", myToken);
			}
			// Each entry needs msgTitle, msgContext, msgCreateDatetime and msgId; a missing key
			// ends the loop in the catch, and entries already inserted stay stored.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				msgTitleString = jsonObject2.getString("msgTitle");
				msgContextString = jsonObject2.getString("msgContext");
				msgPusgDataTimeString = jsonObject2.getString("msgCreateDatetime");
				Notice noticeBean = new Notice();
				noticeBean.setContent(msgContextString);
				noticeBean.setTitle(msgTitleString);
				noticeBean.setStrtime(msgPusgDataTimeString);
				noticeBean.setMsgId(jsonObject2.getString("msgId"));
				if (msgTitleString!=null) {
					SQLfangfa.insert(this, noticeBean, SharePreferenceUtil.getString(this, "login_user_id"));
				}
				
			}
		} catch (Exception e) {
			
		}
	}
	
	
	
	/**
	 * 检查缓存版本的异步任务，版本变化时清空WebView缓存
	 */
	class MyLoadAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Source of the cache version text; any change to it clears all WebView caches.
		 */
		private final String urlStr = Constants.VersionUrl.ClearCache;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns the response body, with its lines joined without separators, or null on a bad
		 * URL or I/O failure.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(urlStr);// 构造一个URL对象
				conn = (HttpURLConnection) url.openConnection();//打开一个连接
				// Connection and read each wait at most 60 s, so a slow server can hold this
				// background task for up to two minutes.
				conn.setConnectTimeout(60000);// 设置超时间为60秒
				conn.setReadTimeout(60000);// 设置超时间为60秒
				
				InputStream input = conn.getInputStream();

				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				StringBuffer sb = new StringBuffer();
				String str;
				while((str=reader.readLine()) != null){
					sb.append(str);
					
				}
				LogUtil.e(MainActivity.class, "txt文本内容1：："+sb.toString());
				result = sb.toString();
			} catch (MalformedURLException e) {// URL转换为URL对象异常
				LogUtil.e(MainActivity.class, "txt文本内容2：："+e.getMessage().toString());
			} catch (IOException e) {// 打开链接异常
				LogUtil.e(MainActivity.class, "txt文本内容3：："+e.getMessage().toString());
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null) {
				LogUtil.e(MainActivity.class, "txt文本内容4：："+result.toString());
				// Compared with the stored "cacheversion"; a difference clears the caches and
				// stores the new text, so clearing happens once per change.
				if (!result.toString().equals(SharePreferenceUtil.getString(MainActivity.this, "cacheversion"))) {
					WebviewCleanUtil.clearAllCacheMain(MainActivity.this);
					SharePreferenceUtil.setValue(MainActivity.this, "cacheversion", result.toString());
					LogUtil.e(MainActivity.class, "if   txt文本内容5：："+result.toString());
				}
			}
		}
	}
	/**
	 * Passes url to the loader with no ImageView and an empty callback, so nothing is shown here.
	 */
	private void initImage(String url,String img){
		AsyncBitmapLoader aBitmapLoader = new AsyncBitmapLoader();
		aBitmapLoader.loadBitMap( null,url, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
			}
		});
	}
	/**
	 * 获取启动页接口数据
	 *   
	 */
	public void requestStartPageInit() {
		// Action id 1002 is checked in StartPageLister.onSuccess before the response is parsed.
		RequestManager.getInstance().get("https://www.shop-app.example/API/Servers.ashx?action=AppManager.StartPage", StartPageLister, 1002);
	}
	
	/**
	 * 启动页接口请求返回数据
	 */
	private RequestListener StartPageLister = new RequestListener() {
		// When the request fails, the images listed in the last cached "start_page" JSON are
		// loaded instead.
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			LogUtil.e(MainActivity.class, "onError:StartPageLister:"+errorMsg);
			String pageStrString;
			pageStrString=SharePreferenceUtil.getString(MainActivity.this, "start_page");
			List<StartPageItem> list = new ArrayList<StartPageItem>();
			// With nothing cached the list stays empty and no image is loaded.
			if (pageStrString!=null&&!pageStrString.equals("")) {
				list=com.alibaba.fastjson.JSONArray.parseArray(pageStrString, StartPageItem.class);
			}
			for (StartPageItem item : list) {
				// On Wi-Fi every listed image loads; otherwise only items for which
				// AbDateUtil.StartTimeTo8 returns false for their begin time.
				if (NetTypeUtil.isWiFiActive(MainActivity.this)) {
					initImage(item.getImgUrl(),item.getImgSign());
				}else {
					if (!AbDateUtil.StartTimeTo8(item.getBeginTime())) {
						initImage(item.getImgUrl(),item.getImgSign());
					}
				}
			}
			
		}
		@Override
		public void onSuccess(String resault, String url, int action) {
			// Only the "data" array of a response tagged 1002 replaces the cache; an empty body or
			// bad JSON keeps the old list.
			if (action==1002) {
				if (resault!=null&&!resault.equals("")) {
					try {
						JSONObject json = new JSONObject(resault);
						JSONArray jsonArr;
							jsonArr = new JSONArray(json.optString("data"));
						SharePreferenceUtil.setValue(MainActivity.this, "start_page", jsonArr.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			// Runs for every response, so the images come from the fresh list or, failing that,
			// the previous one.
			String pageStrString;
			pageStrString=SharePreferenceUtil.getString(MainActivity.this, "start_page");
			List<StartPageItem> list = new ArrayList<StartPageItem>();
			if (pageStrString!=null&&!pageStrString.equals("")) {
				list=com.alibaba.fastjson.JSONArray.parseArray(pageStrString, StartPageItem.class);
			}
			for (StartPageItem item : list) {
				if (NetTypeUtil.isWiFiActive(MainActivity.this)) {
					initImage(item.getImgUrl(),item.getImgSign());
				}else {
					if (!AbDateUtil.StartTimeTo8(item.getBeginTime())) {
						initImage(item.getImgUrl(),item.getImgSign());
					}
				}
			}
			
		}
		@Override
		public void onPrepare() {
		}
	};
	
	/**
	 * Sign-in results come back through this activity; they are passed to mSsoHandler when one is
	 * set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // SSO 授权回调
	    if (mSsoHandler != null) {
	        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
	
	
	/**
	 * Lets other screens pick a tab: the "data" extra is 0 to 3, defaults to 0, and other values
	 * are ignored.
	 */
	private BroadcastReceiver toMainReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			int index = intent.getIntExtra("data", 0);
			
			if(index==0){
				clicktab1(ll_shouye);
			}else if(index==1){
				clicktab2(ll_fenlei);
			}else if(index==2){
				clicktab3(ll_kefu);
			}else if(index==3){
				clicktab4(ll_wode);
			}
		}
	};
	
	/**
	 * On the first tab Back needs two presses within 2000 ms to exit: a press at 10000 then 11500
	 * exits (gap 1500), but 12500 (gap 2500) only shows the toast again. On other tabs Back
	 * returns to the first tab.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem()==0) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					AppManager.getAppManager().AppExit(this);
					finish();
				}
			}else {
				clicktab1(ll_shouye);
			}
		}
		// Returns false even after handling Back.
		return false;
	}
	
}
