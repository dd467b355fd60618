/*
 * Puts the blank asset page emputy.html in front of each navigation. shouldOverrideUrlLoading
 * loads that page and saves the target; when it finishes, onPageFinished messages the fragment's
 * handler and loads the saved URL. A progress view, if present, shows while any page loads.
 */
package com.weldania.ysapp.WEB;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.fragment.BaseFragment;

public class YSBaseWebViewClient extends WebViewClient{
	
	private View proView;
	protected View contentView;
	private TextView tvTest;
	private BaseFragment fragment;
	public YSBaseWebViewClient(BaseFragment fragment,View contentView) {
		super();
		this.fragment=fragment;
		this.contentView=contentView;
		proView=this.contentView.findViewById(R.id.progress);
		tvTest=(TextView) this.contentView.findViewById(R.id.tv_test);
	}
	private boolean isGoBack;
	private String newUrl;

	@Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading url itself, so the blank page loads first
		// and url waits in newUrl for onPageFinished.
		view.loadUrl("file:///android_asset/emputy.html");
		newUrl=url;
		if (newUrl.equals("file:///android_asset/emputy.html")) {
			isGoBack=true;
		}
		fragment.setWebSwitchAnimationExcuted(false);
		return true;
    } 
    
    @Override  
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    	if (proView!=null) {
    		proView.setVisibility(View.VISIBLE);
		}
    }
    
    @Override  
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	if (proView!=null) {
    		proView.setVisibility(View.GONE);
		}
    	// Only the blank page triggers the switch: message 1000 goes to the fragment's handler,
    	// the flag is set, then newUrl is loaded.
    	if (view.getUrl().equals("file:///android_asset/emputy.html")) {
    		Message msg=Message.obtain();
    		msg.what=1000;
    		fragment.getHandler().sendMessage(msg);
    		fragment.setWebSwitchAnimationExcuted(true);
    		tvTest.setText(newUrl);
    		view.loadUrl(newUrl);
		}
    }
   
}
