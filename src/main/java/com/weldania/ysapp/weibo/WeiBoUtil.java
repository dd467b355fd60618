/*
 * Builds Weibo share requests from a web page, a supplied bitmap or the app's own link, and calls
 * back into the page's script when a share succeeds. A caller picks the constructor for the share
 * kind, calls initWeibo to create the share API, then calls one send method, which pairs a text
 * object with an image object in one WeiboMultiMessage. The Weibo app's answer returns through
 * onNewIntent, which hands it to onResponse. A static helper also downloads an image URL into a
 * bitmap.
 */
package com.weldania.ysapp.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.asynctask.MyAsynaTask;
import com.weldania.ysapp.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class WeiBoUtil extends ShowWebActivity implements
		IWeiboHandler.Response {

	/**
	 * Static, so every instance uses the API from the latest initWeibo call; it stays null until
	 * then, yet every send method and onNewIntent use it.
	 */
	private static IWeiboShareAPI mWeiboShareAPI;
	private WebView webView;
	private String imageUrlString;
	private String doSharefunction;
	private String jiujiaoTitleString;
	private Bitmap thumbBmp;
	private Context context;
	private ImageLoader imageLoader;
	private Bitmap bitmap;
	private String myTitle;
	private String mUrl;
	/**
	 * js方法名 如果分享成功 走用他 js的方法 告诉他是否分享成功
	 */
	public static String hongBaoWBtoJS="javascript:onShareSuccees('SinaMicroBlog')";


	/**
	 * Web page share: sendMessageToWeibo reads the page's URL and title from webView and attaches
	 * bitmap.
	 */
	public WeiBoUtil(Context context, WebView webView, String imageUrl,
			String title, String function,Bitmap bitmap) {
		imageLoader=ImageLoader.getInstance();
		this.bitmap=bitmap;
		this.context=context;
		this.webView = webView;
		this.imageUrlString = imageUrl;
		this.jiujiaoTitleString = title;
		this.doSharefunction = function;
	}

	public WeiBoUtil(Context context,Bitmap bitmap) {
		this.bitmap=bitmap;
		this.context = context;
	}
	public WeiBoUtil(Context context,String url,Bitmap bitmap) {
		this.bitmap=bitmap;
		imageLoader=ImageLoader.getInstance();
		this.context = context;
		this.mUrl = url;//拼接
	}
	/**
	 * App link share: myTitle and mUrl make the text in getTextObjMyApp.
	 */
	public WeiBoUtil(Context context, String postUrl, String title,
			WebView webView) {
		imageLoader=ImageLoader.getInstance();
		this.bitmap=bitmap;
		this.context=context;
		this.myTitle = title;
		this.mUrl = postUrl;
		this.webView=webView;
	}

	public void initWeibo() {
		// Each call creates a new API object and replaces the shared static one.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// When the Weibo app is missing, only a download listener is added; its cancel callback
		// shows a short toast asking the user to install Weibo first.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {

			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(context,
									"请安装微博以后再分享", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}

	}


	public WeiBoUtil(Context context) {
		super();
		this.context=context;
	}

	private TextObject getTextObj(String shopinfo) {
		TextObject textObject = new TextObject();
		// Wine cellar detail pages share the constructor's title plus the full URL; other pages
		// use the page's own title. Both append "&shared=1", and webView must be non-null with a
		// loaded URL.
		if (webView.getUrl().contains("/page/Found/wineCellarDetails.html?")) {
			textObject.text = jiujiaoTitleString + webView.getUrl()
					+ "&shared=1";
		} else { 
			LogUtil.e(ShowWebActivity.class, "else  title……"+webView.getTitle());
			String shareUrlString=webView.getUrl();
			
			//如果传入的url 有 title  则还需要做处理
			if (shareUrlString.indexOf("title")!=-1) {
				// Everything from the first "title" onward is dropped, wherever it appears in the
				// URL, before the shared flag is appended.
				shareUrlString=shareUrlString.substring(0, shareUrlString.indexOf("title"));
			}
			textObject.text = webView.getTitle()
					+ shareUrlString
					+ "&shared=1";
		}
		return textObject;
	}

	public TextObject getTextObjToInfo(String textString) {
		TextObject textObject = new TextObject();
		// The URL is both appended to the visible text and set as the text's action URL.
		textObject.text = textString + mUrl ;
		textObject.actionUrl=mUrl;
		return textObject;
	}

	public TextObject getTextObjMyApp(String textString) {
		TextObject textObject = new TextObject();
		// The text comes from the constructor's title and URL; the argument is not read.
		textObject.text = myTitle + mUrl ;
		return textObject;
	}

	public TextObject getTextObjImg(String content) {
		TextObject textObject = new TextObject();
		textObject.text=content;
		return textObject;
	}
	@SuppressLint("NewApi")
	public ImageObject getImage(Bitmap thumbBmp) {
		ImageObject imageObject = new ImageObject();
		// thumbBmp must be non-null because the log reads getAllocationByteCount, an API 19 call,
		// hence the NewApi suppression.
		LogUtil.e(MyAsynaTask.class, "getImage  bit::"+thumbBmp+"   :::size:"+thumbBmp.getAllocationByteCount()/8/1024+"::::thumbSize:"+thumbBmp.getAllocationByteCount()/8/1024);

		imageObject.setImageObject(thumbBmp);
		return imageObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	public ImageObject getImageObjMyApp() {
		ImageObject imageObject = new ImageObject();
		imageLoader=ImageLoader.getInstance();
		// The launcher icon is decoded from resources on every call, and the image carries mUrl as
		// its action URL.
		imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher_web));
		imageObject.actionUrl=mUrl;
		return imageObject;
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = webView.getTitle();
		mediaObject.actionUrl = webView.getUrl();
		mediaObject.setThumbImage(bitmap);
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	public void sendMessageToWeibo(final String shopinfo) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Page text plus the constructor's bitmap; shopinfo is passed on, but getTextObj does not
		// read it.
		weiboMessage.mediaObject = getTextObj(shopinfo);
		weiboMessage.imageObject = getImageObj();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds is the transaction id, so two sends in the same
		// millisecond share an id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}
	/**
	 * 分享大图     用样式
	 * @param thumbBmp
	 */
	public void sendMessageToWeiboImg(Bitmap thumbBmp) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// A fixed caption paired with the given bitmap, which must be non-null for getImage.
		weiboMessage.mediaObject = getTextObjImg("茅台之旅");
		weiboMessage.imageObject = getImage(thumbBmp);

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
		LogUtil.e(WeiBoUtil.class, "分享微博~~~图片………");
	}
	public void sendMessageToWeiboMyApp(final String shopinfo) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = getTextObjMyApp(shopinfo);
		weiboMessage.imageObject = getImageObjMyApp();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}

	private static int IO_BUFFER_SIZE = 2048;

	/**
	 * 用于将网络或本地的icon转换成bitmap
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		// The whole response is collected in memory before decoding. Any IOException, a malformed
		// URL included, yields null, as does data BitmapFactory cannot decode;
		// NetworkOnMainThreadException from a network URL on the main thread is not caught.
		try {

			in = new BufferedInputStream(new URL(url).openStream(),
					IO_BUFFER_SIZE);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();

			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		// Loops until read returns -1 at end of stream, writing only the bytes actually read in
		// each chunk.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		LogUtil.e(ShowWebActivity.class, "当前errCode"+baseResp.errCode);
		// Calls the page's script only for a share that went through; webView must be non-null.
		if (baseResp.errCode == WBConstants.ErrorCode.ERR_OK) {
			webView.loadUrl(hongBaoWBtoJS);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The share API parses the Weibo app's reply from the intent and calls this object's
		// onResponse; initWeibo must have run first.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

}
