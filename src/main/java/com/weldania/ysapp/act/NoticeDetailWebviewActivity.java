/*
 * Shows one notice as a web page. init reads the notice id from the "noticeid" extra and wires up
 * the title bar. initWebview then configures the WebView and loads the notice page for that id
 * from the server domain, so the order matters: the URL is built from the id that init sets. The
 * page title reported by the WebChromeClient becomes the screen title, and the delete button
 * removes the local record with that id and closes the screen.
 */
package com.weldania.ysapp.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.networkstate.NetworkUtil;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;
import com.weldania.ysapp.util.LogUtil;

public class NoticeDetailWebviewActivity extends BaseActivity {
	private WebView webView;
	private NetworkUtil mUtil;
	private int actionId = 1;
	// 右侧按钮
	private TextView caozuoTv;
	// 主标题
	private TextView titleTv;
	// 左侧按钮
	private ImageView bacKTv;
	// 公告ID
	private String id;
	// 删除公告按钮
	private TextView deleteTv;
	// 公告
	private Notice mNotice;
	// 公告时间、公告标题、公告内容
	private String timeString, titleString, contentString;
	/**
	 * 进度条
	 */
	private ProgressBar mProgres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice_webview_detail);
		// init must run first because it fills webView and id, which initWebview uses.
		init();
		initWebview();
	}

	private void initWebview() {
		YsApplication.application.initYsWebView(webView);
		webView.getSettings().setDomStorageEnabled(true);
		// 1024 * 1024 * 8 gives an 8 MiB application cache limit.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置可以访问文件
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// 启用垂直滚动条
		webView.setVerticalScrollBarEnabled(true);
		// 启用水平滚动条
		webView.setHorizontalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// LOAD_NO_CACHE fetches the notice from the network on every load, so a changed notice is
		// never served from the HTTP cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 是否启用缩放功能
		webView.getSettings().setSupportZoom(true);
		/* 设置是否显示内置缩放控制器。 */
		webView.getSettings().setBuiltInZoomControls(true);
		/* 设置是否使用宽视图端口。 */
		webView.getSettings().setUseWideViewPort(true);
		/* 设置是否以概览模式加载页面。 */
		webView.getSettings().setLoadWithOverviewMode(true);
		/* 设置是否显示缩放控制器 */
		webView.getSettings().setDisplayZoomControls(false);
		// 设置是否使用DOM储存
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new MainWebViewClient());
		webView.setWebChromeClient(new WeiboChromeClient());
		LogUtil.e(NoticeDetailWebviewActivity.class,
				"地址~" + Constants.Net.DOMAIN_NAME
						+ "/page/Notice/noticeInfo.html?msgId=" + id);
		// The id is appended unencoded as the msgId query value; a missing extra leaves id null,
		// which string concatenation turns into "null".
		webView.loadUrl(Constants.Net.DOMAIN_NAME
				+ "/page/Notice/noticeInfo.html?msgId="
				+ id);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.notice_webview);
		mUtil = new NetworkUtil(this);
		id = getIntent().getStringExtra("noticeid");
		mProgres = (ProgressBar) findViewById(R.id.progress_horizontal);
		// Concatenating with "" turns a null id into the string "null" rather than passing null to
		// the query.
		mNotice = SQLfangfa.queryOne(NoticeDetailWebviewActivity.this, "" + id);
		// caozuoTv and deleteTv both look up R.id.rightImage, so they are the same view: it is
		// hidden here and shown again below, ending visible as the delete button.
		caozuoTv = (TextView) findViewById(R.id.rightImage);
		caozuoTv.setVisibility(View.GONE);
		bacKTv = (ImageView) findViewById(R.id.leftImage);
		bacKTv.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.centerTitle);
		deleteTv = (TextView) findViewById(R.id.rightImage);
		deleteTv.setVisibility(View.VISIBLE);
		deleteTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the locally stored record and then closes the screen; no request to the
				// server is made here.
				SQLfangfa.deltetone(NoticeDetailWebviewActivity.this, "" + id);
				Toast.makeText(NoticeDetailWebviewActivity.this, "已删除",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		bacKTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 自定义标题栏
		titleTv.setTextColor(Color.parseColor("#6d6d6d"));
	}

	/**
	 * Installed as the WebView's client: links follow the default WebViewClient behaviour and page
	 * starts are only logged.
	 */
	private class MainWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.e(NoticeDetailWebviewActivity.class, "onPageStarted url~"
					+ url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Shows the progress bar while a page loads and hides it when loading finishes; the null
	 * checks skip the update when no progress view was found.
	 */
	public class WcWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mProgres != null)
				mProgres.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mProgres != null)
				mProgres.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies each page's document title into the title bar once the WebView reports it.
	 */
	private class WeiboChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleTv.setText(title);
		}
	}

}
