/*
 * Search screen whose layout and views are declared through the BindLayout and BindView
 * annotations. A query, submitted from the keyboard or the search button, is escaped into a
 * product-list URL and opened in ShowWebActivity rather than in this screen's WebView. The
 * embedded WebView records the last finished URL in lastUrl. Links that leave that page's path
 * open in ShowWebActivity, and the "javatojs" bridge's loginResult reloads the return URL found in
 * lastUrl.
 */
package com.weldania.ysapp.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.WEB.YsAppJavaScriptInterface;
import com.weldania.ysapp.WEB.YsAppWebclient;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.util.StringUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.reflect.Field;

@BaseBindActivity.BindLayout(layoutId = R.layout.act_search)
public class SearchActivity extends BaseBindActivity {

	@BindView(viewId = R.id.webview)
	private WebView webView;

	@BindView(viewId = R.id.progress)
	private View proView;

	@BindView(viewId = R.id.searchView1)
	private SearchView searchView;

	@BindView(viewId = R.id.tv_test)
	private TextView tvTest;

	@BindView(viewId = R.id.tv_search)
	private TextView tvSearch;

	/**
	 * URL of the last page that finished loading; read by loginResult and
	 * shouldOverrideUrlLoading.
	 */
	private String lastUrl;

	@Override
	public void onCreated(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		tvTest.setVisibility(View.GONE);
		YsApplication.application.initYsWebView(webView);
		webView.addJavascriptInterface(new YsAppJavaScriptInterface(){
			@JavascriptInterface
			public void loginResult() {
				String p = "RETURNURL=";
				if (lastUrl.toUpperCase().contains(p)) {
					final String returnUrl = lastUrl.substring(lastUrl.toUpperCase().indexOf(p) + p.length());
					// JavaScript interface methods run off the UI thread, so the load is posted to
					// the WebView's thread.
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(returnUrl);
						}
					});
				}
			}
		}, "javatojs");
		webView.setWebViewClient(new YsAppWebclient(proView, this) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tvTest.setText(url);
				lastUrl = url;
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ok = false;
				String temp;
				// Strips the query so only scheme, host and path are compared.
				int index = url.indexOf("?");
				if (index != -1) {
					temp = url.substring(0, index);
				} else {
					temp = url;
				}
				if (!lastUrl.toUpperCase().startsWith(temp.toUpperCase())) {
					Intent i = new Intent(SearchActivity.this, ShowWebActivity.class);
					i.putExtra("url", url);
					startActivity(i);
					ok = true;
				}
				return ok;
			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int w = metric.widthPixels;
		// The search box takes 11/16 of the screen width minus 16 pixels; for example a 1080 px
		// wide screen gives 1080*11/16 - 16 = 726 px.
		searchView.getLayoutParams().width = w * 11 / 16 - 16;
		// Looks up the platform's internal id of the SearchView text field so its cursor and text
		// colour can be set.
		int id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		final TextView textView = (TextView) searchView.findViewById(id);

		change(searchView);
		textView.setCursorVisible(true);
		textView.setTextColor(Color.BLACK);
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				String url = "http://shop.dev.example/wapshop/ProductList.aspx?categoryId=&keyWord=" + StringUtil.escape(query);
				loadUrl(url);
				hideKeybrod();
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// The search button is enabled only while the query is non-empty; returning false
				// leaves default SearchView handling in place.
				tvSearch.setEnabled(newText.length() > 0);
				return false;
			}
		});
		
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = textView.getText().toString();
				String url = "http://shop.dev.example/wapshop/ProductList.aspx?categoryId=&keyWord=" + StringUtil.escape(key);
				loadUrl(url);
				hideKeybrod();
			}
		});
	}
	
	private void hideKeybrod() {
		try {
			InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when nothing has focus; that and any other failure is
			// swallowed, and the keyboard stays as it is.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	public void clickBack(View v) {
		this.finish();
	}

	/**
	 * Every search opens a new ShowWebActivity; this screen's WebView is not used for results.
	 */
	private void loadUrl(String url) {
		Intent i = new Intent(SearchActivity.this, ShowWebActivity.class);
		i.putExtra("url", url);
		startActivity(i);
	}

	/**
	 * searchView改造
	 * @param mSearchView
	 */
	private void change(SearchView mSearchView) {
		try {
			// Uses reflection on private SearchView fields: mSearchPlate gets a new background,
			// and the query field's cursor drawable is set through mCursorDrawableRes, found three
			// superclasses up from the query field's class. Any missing field or access error is
			// printed, and the SearchView keeps its default look.
			Class<?> argClass = mSearchView.getClass();
			// 拿到输入框控件，调背景
			Field ownField = argClass.getDeclaredField("mSearchPlate");
			ownField.setAccessible(true);
			View mView = (View) ownField.get(mSearchView);
			mView.setBackgroundResource(R.drawable.border_send);
			Field mQueryTextView = argClass.getDeclaredField("mQueryTextView");
			mQueryTextView.setAccessible(true);
			Class<?> mTextViewClass = mQueryTextView.get(mSearchView).getClass()
					.getSuperclass().getSuperclass().getSuperclass();
			Field mCursorDrawableRes = mTextViewClass
					.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(mQueryTextView.get(mSearchView),
					R.drawable.border_search);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, not just this
		// one.
		webView.pauseTimers();
		try {
			MiStatInterface.recordPageEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
