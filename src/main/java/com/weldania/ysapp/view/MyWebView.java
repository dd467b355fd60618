/*
 * A WebView that keeps a reference to the ViewFlipper it sits in, so calling showNext on the view
 * turns that flipper to its next child.
 */
package com.weldania.ysapp.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ViewFlipper;

/**
 * 放在 ViewFlipper 中的 WebView，showNext() 让 ViewFlipper 翻到下一页。
 */
public class MyWebView extends WebView {

	private ViewFlipper flipper;

	public MyWebView(Context context, ViewFlipper flipper) {
		super(context);
		this.flipper = flipper;
	}

	public void showNext() {
		flipper.showNext();
	}
}
