/*
 * Shows the discovery page. A flipper-hosted web view loads the found-page URL, and its custom
 * client turns link clicks into native actions. Intercepted js-call links open a photo-source menu
 * or the QR scanner. A private cellar link while logged out opens a login page, and other links
 * open in a separate web screen. Area choices are saved to preferences and broadcast, and two
 * receivers registered in onCreateView update the area label and call the page's back hook until
 * onDestroyView unregisters them. Gallery and camera photos are processed and uploaded in the
 * background.
 */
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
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
import com.weldania.ysapp.act.SelectAreaActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.http.UploadFileTask;
import com.weldania.ysapp.util.AbFileUtil;
import com.weldania.ysapp.util.AbStrUtil;
import com.weldania.ysapp.util.DialogUtil;
import com.weldania.ysapp.util.FileUtils;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.view.SelectImagePopupWindow;
import com.dalterix.areadao.Setting;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;

import org.json.JSONArray;

/**
 * 发现界面
 */
@SuppressLint("JavascriptInterface")
public class FoundFragment extends BaseFragment {
   /**
    * The scanner is started through the activity, so its result arrives in the activity's
    * onActivityResult, not this fragment's.
    */
   private static final int GET_QR_CODE = 100;
   private static final int CAMERA_CROP_DATA = 3022;
   /**
    * The camera writes to mCurrentPhotoFile, so the result handler reads that field instead of the
    * returned intent.
    */
   private static final int CAMERA_WITH_DATA = 3023;
   private static final String CHARSET = "utf-8";
   private static final int TIME_OUT = 10000;
   public static int MYIMAGEPATH = 1000;

   /**
    * Matched in onActivityResult together with the area-picker code 123.
    */
   private static final int PHOTO_PICKED_WITH_DATA = 3021;

   private String addJiuJiaoString = "/page/Found/wineCellarAdd.html";// 加酒页面
   private SelectImagePopupWindow menuWindow;
   private File PHOTO_DIR = null;
   private File mCurrentPhotoFile;
   private String mFileName;

   private WebView webView;
   private static String TAG = "yanmei";

   private String url = Constants.Net.DOMAIN_FOUND;

   private WebViewClient webViewClient;
   private WebChromeClient webChromeClient;
   private ViewFlipper flipper;
   private LinearLayout list1, list2;
   private TextView ereaTv;
   private int pos;

   private JSONArray jsAry;

   /**
    * Separate from the base class handler; getHandler still returns the base one.
    */
   private Handler handler = new Handler();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // initViews must come first, because initWebViewClient looks up the progress view inside
      // contentView. initFlipper in turn needs the client already built.
      initViews(inflater);
      initWebViewClient();
      initWebChromeClient();

      SharePreferenceUtil.setValue(getActivity(), "istitleshow", "");
      initFlipper();
      // The bridge is exposed on the hidden webView under the name javatojs.
      webView.addJavascriptInterface(javatojs, "javatojs");

      getAreaString();

      IntentFilter filter = new IntentFilter("com.weldania.ysapp.onareacodechange");
      // Both receivers registered here are unregistered in onDestroyView, keeping each
      // create/destroy pair balanced.
      getActivity().registerReceiver(getAreaReceiver, filter);

      IntentFilter foundFilter = new IntentFilter("com.weldania.ysapp.reloadwode");

      getActivity().registerReceiver(foundbrReload, foundFilter);

      return contentView;
   }

   /**
    * Names longer than three characters are cut to three plus an ellipsis, e.g. a five-character
    * name shows its first three followed by "...". Empty or missing names leave the label as it
    * is.
    */
   private void getAreaString() {
      String areaString = SharePreferenceUtil.getString(getActivity(), "areaname");
      if (areaString != null && !areaString.equals("")) {
         ereaTv.setText(areaString.length() > 3 ? areaString.substring(0, 3) + "..." : areaString);
      }

   }

   private BroadcastReceiver foundbrReload = new BroadcastReceiver() {
      @Override
      public void onReceive(Context arg0, Intent arg1) {
         if (myWebView != null) {
            // Wrapping the call in void keeps the script's return value from replacing the loaded
            // page.
            myWebView.loadUrl("javascript:void(__onPageBack())");
         }
      }
   };

   private void initFlipper() {

      flipper.addView(addWebView(flipper, url, ysAppWebclient, webChromeClient));
   }

   @Override
   public void onResume() {
      super.onResume();
      webView.resumeTimers();
      if (webView != null) {
         // On every resume the hidden view reloads and the flipper view gets the back hook.
         webView.reload();
      }
      if (myWebView != null) {
         myWebView.loadUrl("javascript:void(__onPageBack())");
      }

   }

   @Override
   public void onPause() {
      super.onPause();

      webView.pauseTimers();// 暂停所有webview的layout和js的timer
      try {
         // Statistics failures are printed and ignored so pausing always completes.
         MiStatInterface.recordPageEnd();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Loads url into the hidden webView. mhandler calls this for any message it receives, whatever
    * its code.
    */
   public void reload() {
      webView.loadUrl(url);
   }

   public Handler mhandler = new Handler() {
      @Override
      public void handleMessage(android.os.Message msg) {
         reload();
      }
   };

   /**
    * The last routed URL. Together with lastTime it drops repeated clicks in
    * shouldOverrideUrlLoading.
    */
   private String lUrl;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // 123 is the request code the area label uses to open SelectAreaActivity.
      if (resultCode == Activity.RESULT_OK && requestCode == 123) {
         String areaName = data.getStringExtra("areaName");
         String areaCode = data.getStringExtra("areaCode");
         String strn = areaName;
         if (areaName.length() > 3) {
            strn = areaName.substring(0, 3) + "...";
         }
         ereaTv.setText(strn);

         // The name is stored through both Setting and SharePreferenceUtil. initViews reads
         // Setting, while getAreaString and getAreaReceiver read SharePreferenceUtil.
         Setting.saveString(getActivity(), "areaname", areaName);
         Setting.saveString(getActivity(), "areaCode", areaCode);
         SharePreferenceUtil.setValue(getActivity(), "areaname", areaName);

         //刷新首页我的界面的areaName和code
         Intent intent = new Intent("com.weldania.ysapp.onareacodechange");
         intent.putExtra("areaCode", areaCode);
         intent.putExtra("areaName", areaName);
         // This fragment's own getAreaReceiver also receives this broadcast and sets the label
         // again.
         getActivity().sendBroadcast(intent);
      }
      else if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == Activity.RESULT_OK) {
         // 上传图片
         Uri originalUri = data.getData();
         // A null or empty path shows a toast instead of uploading.
         final String currentFilePath = FileUtils.getPath(getActivity(), originalUri);
         if (null != currentFilePath && !currentFilePath.equals("")) {
            File mFile = FileUtils.doDealWithPhoto(currentFilePath);
            UploadFileTask uploadFileTask = new UploadFileTask(getActivity());
            uploadFileTask.execute(mFile.getAbsolutePath());
            SharePreferenceUtil.setValue(getActivity(), "value", "1");
         }
         else {
            DialogUtil.toastShort(getActivity(), "图片没有取到");
         }

      }
      else if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
         // 发送照片
         final String currentFilePath = mCurrentPhotoFile.getPath();
         // Depends on mCurrentPhotoFile having been set in doTakePhoto before the capture intent
         // was sent.
         File mFile = FileUtils.doDealWithPhoto(currentFilePath);
         UploadFileTask uploadFileTask = new UploadFileTask(getActivity());
         uploadFileTask.execute(mFile.getAbsolutePath());
         SharePreferenceUtil.setValue(getActivity(), "value", "1");
      }

   }

   private void initWebChromeClient() {
      webChromeClient = new YsAppWebClomeClient();

   }

   private View contentView;

   private YsAppWebclient ysAppWebclient;

   private void initWebViewClient() {

      // The progress view passed here comes from contentView, which initViews must already have
      // inflated.
      ysAppWebclient = new YsAppWebclient(contentView.findViewById(R.id.progress), getActivity()) {
         private String local = "file:///android_asset/error.html";
         private String errUrl;
         private long paiyipaitime = 0;
         private long saoyisaotime = 0;

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.stopLoading();/* 停止加载 */
            // Remembered so that shouldOverrideUrlLoading returns false for this URL and lets the
            // view load it again.
            errUrl = failingUrl;

            errUrl = failingUrl;
            // Blanks the current document before switching to the local error page.
            view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
            view.loadUrl(local);// 跳转我们自己写的错误页面

         }

         @Override
         public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            if (url.equals(local)) {
               // The escaped literal keeps the URL from breaking out of the script. String.valueOf
               // turns a null errUrl into the text "null" instead of throwing.
               view.loadUrl("javascript:setUrl(" + toJsStringLiteral(String.valueOf(errUrl)) + ")");// 把错误的URL传递到html页面
            }
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
         }

         @Override
         public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e(FoundFragment.class, "shouldOverrideUrlLoading::" + url);

            // A click is dropped if it repeats the last URL within 3000 ms, or is any
            // private-cellar URL within 3000 ms. The lUrl null check guards only those two cases.
            // A building-help URL within 1000 ms is also dropped, whatever lUrl is. Dropped clicks
            // still return true, so nothing loads.
            if (lUrl != null
                  && (lUrl.equals(url) && (System.currentTimeMillis() - lastTime < 3000) || url
                        .contains("/page/Found/privateWineCellar.html") && (System.currentTimeMillis() - lastTime < 3000))

            || url.contains("/page/Help/building.html?") && (System.currentTimeMillis() - lastTime < 1000)) {
               // 短时间内重复点击时不处理

            }
            else {

               lUrl = url;
               // The URL and time are stored before routing, so every branch below starts a new
               // debounce window.
               lastTime = System.currentTimeMillis();

               // A second tap within 1000 ms is caught by the later branch, which refreshes the
               // timestamp, stops loading and returns false.
               if (url.contains("js-call://chlickPai") && (System.currentTimeMillis() - paiyipaitime > 1000)) {// 一秒内不执行两次
                  paiyipaitime = System.currentTimeMillis();

                  menuWindow = new SelectImagePopupWindow(getActivity(), itemsOnClick);
                  // 显示窗口
                  menuWindow.showAtLocation((View) getActivity().findViewById(R.id.reMain_kefu),
                     Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
               }
               else if (url.contains("CloudMall")) {
                  // CloudMall links are handed to the system with ACTION_VIEW instead of opening
                  // in the app's web screen.
                  goOtherActivity(url);
               }
               else if (url.contains("js-call://chlickPai") && (System.currentTimeMillis() - paiyipaitime < 1000)) {
                  paiyipaitime = System.currentTimeMillis();
                  view.stopLoading();
                  return false;
               }

               else if (url.contains("js-call://chlickSao") && (System.currentTimeMillis() - saoyisaotime > 1000)) {// 一秒内不执行两次
                  saoyisaotime = System.currentTimeMillis();
                  Intent opensaoyisao = new Intent(getActivity(), MipcaActivityCapture.class);
                  // Uses the activity's startActivityForResult, so GET_QR_CODE is delivered to the
                  // activity.
                  getActivity().startActivityForResult(opensaoyisao, GET_QR_CODE);
               }
               else if (url.contains("js-call://chlickSao") && (System.currentTimeMillis() - saoyisaotime < 1000)) {
                  saoyisaotime = System.currentTimeMillis();
                  view.stopLoading();
                  return false;
               }
               else if (url.equals(errUrl)) {
                  // Lets the web view load the failed URL itself, e.g. a retry from the local
                  // error page.
                  return false;

               }
               else if (url.contains(Constants.Net.DOMAIN_NAME + "/page/Found/privateWineCellar.html")
                     && (!SharePreferenceUtil.getBoolean(FoundFragment.this.getActivity(),
                           "isloginstate"))) {
                  // Opens the login page only for the private cellar while the login flag is
                  // false. The cellar URL is then saved as backUrl through the bridge.
                  Intent i = new Intent(FoundFragment.this.getActivity(), ShowWebActivity.class);
                  i.putExtra("url", Constants.Net.DOMAIN_NAME + "/page/LoginRegistr/userLogin.html");
                  SharePreferenceUtil.setValue(getActivity(), "value", "1");

                  startActivity(i);

                  String loginUrl = Constants.Net.DOMAIN_NAME + "/page/Found/privateWineCellar.html";
                  javatojs.setItem("backUrl", loginUrl);
               }

               else if (url.contains("js-call")) {
               }

               else {
                  // All remaining links open in ShowWebActivity, so the discovery page stays
                  // loaded.
                  Intent i = new Intent(getActivity(), ShowWebActivity.class);
                  i.putExtra("url", url);
                  startActivity(i);
               }

            }
            // True for every routed or dropped URL, except in the three branches that return
            // false.
            return true;

         }
      };
   }

   private static String toJsStringLiteral(String value) {
      StringBuilder sb = new StringBuilder("'");
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            sb.append(c);
         }
         else {
            sb.append(String.format("\\u%04x", (int) c));
         }
      }
      return sb.append('\'').toString();
   }

   private long lastTime;
   private View.OnClickListener itemsOnClick = new View.OnClickListener() {

      public void onClick(View v) {
         menuWindow.dismiss();
         // wechat_btn takes a camera photo and sinaweibo_btn opens the gallery; other ids only
         // close the menu.
         switch (v.getId()) {
            case R.id.wechat_btn:
               String SDPATH = AbFileUtil.getDefaultImageDownPathDir();
               if (AbStrUtil.isEmpty(SDPATH)) {
                  Toast.makeText(getActivity(), "存储卡不存在", Toast.LENGTH_SHORT).show();
               }
               else {
                  // If no path is found, the toast shows but doPickPhotoAction still runs with
                  // PHOTO_DIR unchanged, which is null on first use.
                  PHOTO_DIR = new File(SDPATH);
               }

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
   private YsAppJavaScriptInterface javatojs = new YsAppJavaScriptInterface() {

   };

   private void initViews(LayoutInflater inflater) {
      // Inflated with a null root, so layout params come from the fragment container.
      contentView = inflater.inflate(R.layout.fragment_found, null);

      ereaTv = (TextView) contentView.findViewById(R.id.rightImage_area);
      webView = (WebView) contentView.findViewById(R.id.webview);
      WebSettings settings = webView.getSettings();

      settings.setDomStorageEnabled(true);
      // Hidden from the start; only the flipper's web view is visible.
      webView.setVisibility(View.GONE);
      flipper = (ViewFlipper) contentView.findViewById(R.id.ViewFlipper);

      ereaTv.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View arg0) {

            Intent i = new Intent(getActivity(), SelectAreaActivity.class);
            startActivityForResult(i, 123);

         }
      });

      String area = Setting.getString(getActivity(), "areaname", "");
      // Only names longer than three characters are set here. getAreaString, called later in
      // onCreateView, sets shorter names from SharePreferenceUtil.
      if (area != null && area.length() > 3) {
         area = area.substring(0, 3) + "...";
         ereaTv.setText(area);
      }

   }

   private void gotoXiangCe() {
      try {
         Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
         pickIntent.setType("image/*");
         // If no app can handle the picker, the exception is shown as a toast.
         startActivityForResult(pickIntent, PHOTO_PICKED_WITH_DATA);

      }
      catch (Exception e) {
         Toast.makeText(getActivity(), "没有找到照片", Toast.LENGTH_SHORT).show();
      }
   }

   private void doPickPhotoAction() {
      String status = Environment.getExternalStorageState();
      // doTakePhoto runs only when external storage is mounted.
      if (status.equals(Environment.MEDIA_MOUNTED))// 判断是否有SD卡
         doTakePhoto();
      else
         Toast.makeText(getActivity(), "没有可用的存储卡", Toast.LENGTH_SHORT).show();
   }

   protected void doTakePhoto() {

      try {
         //android 6.0以上的版本在动态获取权限
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = this.getActivity().getPackageManager()
                  .checkPermission(Manifest.permission.CAMERA, "com.weldania.ysapp");

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
               String permissions[] = new String[] { Manifest.permission.CAMERA,
                     Manifest.permission.WRITE_EXTERNAL_STORAGE };
               this.getActivity().requestPermissions(permissions, 1003);
               return;
            }
         }

         // 以当前时间生成文件名字
         mFileName = System.currentTimeMillis() + ".jpg";
         // The file is named from the current millisecond time and placed in PHOTO_DIR. The
         // capture result is later read from this path.
         File out = new File(PHOTO_DIR, mFileName);// 保存地址
         mCurrentPhotoFile = out;

         Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
         intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
         startActivityForResult(intent, CAMERA_WITH_DATA);
      }
      catch (Exception e) {
         Toast.makeText(getActivity(), "未找到系统相机程序", Toast.LENGTH_SHORT).show();
      }

   }

   public String getPath(Uri uri) {
      String[] projection = { MediaStore.Images.Media.DATA };
      // URIs without an authority return null. Otherwise the DATA column of the first row is
      // returned.
      if (!AbStrUtil.isEmpty(uri.getAuthority())) {
         Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
         cursor.moveToFirst();
         return cursor.getString(column_index);
      }
      return null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

      // Both unregistrations share one try, so any exception is printed rather than thrown.
      try {
         getActivity().unregisterReceiver(getAreaReceiver);
         if (foundbrReload != null) {
            getActivity().unregisterReceiver(foundbrReload);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sets the full stored name without the three-character cut used elsewhere.
    */
   private BroadcastReceiver getAreaReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context arg0, Intent arg1) {

         String area = SharePreferenceUtil.getString(getActivity(), "areaname");
         ereaTv.setText(area);

      }
   };

   /**
    *@param url 跳转的路径
    */
   private void goOtherActivity(String url) {
      // The URL is parsed and passed unchanged to whichever app handles ACTION_VIEW.
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
   }
}
