package com.weldania.ysapp;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebView shadow that keeps every URL and script the app loads, in order, per WebView (of) and of all WebViews (all,
 * cleared by the tests that read it). getUrl() is the page shown: a script does not change it.
 */
@Implements(WebView.class)
public class PageLoads extends ShadowWebView {
	/**
	 * This list is static and shared by every WebView of every test in the sandbox, so the tests
	 * reading it clear it first.
	 */
	public static final List<String> all = new ArrayList<String>();
	private final List<String> loads = new ArrayList<String>();
	/** The page shown; a test sets it where the page goes on by itself. */
	public String url;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		loads.add(url);
		all.add(url);
		// Scripts are recorded but leave the shown page as it was.
		if (!url.startsWith("javascript:")) {
			this.url = url;
		}
		// The stock shadow still records the load, so getLastLoadedUrl keeps working.
		super.loadUrl(url, additionalHttpHeaders);
	}

	@Implementation
	@Override
	protected String getUrl() {
		return url;
	}

	public static List<String> of(WebView view) {
		return ((PageLoads) Shadow.extract(view)).loads;
	}

	/** The last URL or script loaded into view that starts with prefix, or null. */
	public static String find(WebView view, String prefix) {
		List<String> loads = of(view);
		// The search runs from the newest load back.
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i).startsWith(prefix)) {
				return loads.get(i);
			}
		}
		return null;
	}
}
