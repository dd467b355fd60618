/*
 * A WebChromeClient whose only addition is an empty three-argument openFileChooser.
 */
package com.weldania.ysapp.WEB;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页的 WebChromeClient；openFileChooser 是旧版系统的选择文件回调（隐藏 API），
 * 在这里声明，子类才能用 @Override 覆盖它。
 */
public class YsAppWebClomeClient extends WebChromeClient {

	public YsAppWebClomeClient() {
		super();
	}

	/**
	 * Does nothing and never invokes uploadMsg unless a subclass overrides it.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}
}
