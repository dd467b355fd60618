/*
 * Owns one web view that is shown inside a ViewFlipper. addWebView creates it on the application
 * context and tags the user agent with the app version and ident values. It then enables
 * JavaScript, DOM storage and an app cache, loads the URL and attaches the caller's clients. The
 * handler flips to the next page on message 1000. onResume runs the page's onRestoreView script
 * once after the application-wide destroy flag was set.
 */
package com.weldania.ysapp.act.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.weldania.ysapp.act.MainActivity;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.view.MyWebView;

public class  BaseFragment extends Fragment {
   @SuppressLint("HandlerLeak")
   private Handler handler = new Handler() {
      public void handleMessage(Message msg) {
         // Other message codes are ignored. setHandle replaces this handler entirely, including
         // this behaviour.
         if (msg.what == 1000) {
            onSwitchToNextWebPage();
         }
      }
   };

   @Override
   public void onResume() {
      super.onResume();

      if (YsApplication.application.isOnDestroy) {
         // The flag is cleared before the script runs, so only the first fragment to resume after
         // a destroy restores its page.
         YsApplication.application.setOnDestroy(false);

         if (myWebView != null) {
            myWebView.loadUrl("javascript:onRestoreView()");
         }
      }

   }

   public void onSwitchToNextWebPage() {
      if (myWebView != null) {
         myWebView.showNext();
      }
   }

   @SuppressLint("SetJavaScriptEnabled")
   public View addWebView(ViewFlipper flipper, String url, WebViewClient webViewClient,
         WebChromeClient webChromeClient) {
      // Each call replaces myWebView, so the handler and onResume act only on the most recently
      // added view.
      myWebView = new MyWebView(getActivity().getApplicationContext(), flipper);
      String ua = myWebView.getSettings().getUserAgentString();
      // The contains check keeps the version tag from being appended again if the string already
      // carries it.
      if (!ua.contains("[android/" + YsApplication.application.getVersion())) {
         myWebView.getSettings().setUserAgentString(
               ua + "[android/" + YsApplication.application.getVersion() +"/"+ YsApplication.application.getWebViewHeader().get("APP-Ident")+"/"+ YsApplication.application.getWebViewHeader().get("APP-IdentSign") + "]");
      }

      myWebView.getSettings().setJavaScriptEnabled(true);
      myWebView.getSettings().setDomStorageEnabled(true);

      // 启用应用缓存
      myWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
      // 设置可以访问文件
      myWebView.getSettings().setAllowFileAccess(true);
      myWebView.getSettings().setAppCacheEnabled(true);

      myWebView.getSettings().setDefaultTextEncodingName("utf-8");
      myWebView.getSettings().setTextZoom(100);
      // 不保存密码数据
      try {
         // Any exception from this setter is swallowed so the rest of the configuration still
         // runs.
         myWebView.getSettings().setSavePassword(false);
      }
      catch (Exception e) {
      }

      // 不保存表单数据
      myWebView.getSettings().setSaveFormData(false);
      // Mixed-content mode exists only from Lollipop on, so older releases skip the call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      // 装入webview
      myWebView.loadUrl(url);
      ((MainActivity) getActivity()).setKeyListenerInWebview(myWebView);
      // The clients are attached after loadUrl was issued. The view is returned for the caller to
      // add to the flipper.
      myWebView.setWebViewClient(webViewClient);
      myWebView.setWebChromeClient(webChromeClient);

      return myWebView;
   }

   /**
    * Stays null until addWebView runs, which is why every use is null-checked.
    */
   protected MyWebView myWebView;

   public Handler getHandler() {
      return handler;
   }

   public void setHandle(Handler handler) {
      this.handler = handler;
   }

   private boolean animated;

   public boolean isWebSwitchAnimationExcuted() {
      return animated;
   }

   public void setWebSwitchAnimationExcuted(boolean animated) {
      this.animated = animated;
   }
}
