package com.weldania.ysapp.act.fragment;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** WebView shadow that keeps every URL and script the app loads into a WebView, in order. */
@Implements(WebView.class)
public class PageLoads extends ShadowWebView {
	private final List<String> loads = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		loads.add(url);
		super.loadUrl(url, additionalHttpHeaders);
	}

	static List<String> of(WebView view) {
		return ((PageLoads) Shadow.extract(view)).loads;
	}

	/** The last URL or script loaded into view that starts with prefix, or null. */
	static String find(WebView view, String prefix) {
		List<String> loads = of(view);
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i).startsWith(prefix)) {
				return loads.get(i);
			}
		}
		return null;
	}
}
