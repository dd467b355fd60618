/*
 * Downloads an image from the URL given as the first execute argument on a background thread,
 * passes it through BitMap.comp, and shares the result on the UI thread. Where it goes depends on
 * the flag given at construction: the WeChat timeline or Weibo. The context and flag are stored by
 * the constructor and read only in onPostExecute.
 */
package com.weldania.ysapp.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.ShareWeChatUtil;
import com.weldania.ysapp.util.images.BitMap;
import com.weldania.ysapp.util.showweb.WebUtil;
import com.weldania.ysapp.weibo.WeiBoUtil;
import com.weldania.ysapp.wxapi.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class MyAsynaTask extends AsyncTask<String, Integer, Bitmap> {

	private Context mContext;
	/**
	 * Compared with ShowWebActivity.wechatFlag and weboFlag in onPostExecute; any other value
	 * shares nothing.
	 */
	private String wFlag;

	public MyAsynaTask(Context mContext,String wFlag) {
		this.mContext=mContext;
		this.wFlag = wFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		LogUtil.e(ShareWeChatUtil.class, "asy doInBackground  pic::" + params[0]);
		Bitmap bit = null;
		// Any exception while connecting or decoding is caught and ignored, which leaves bit null.
		try {
			URL myFileUrl = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bit = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		bit = BitMap.comp(bit);
		return bit;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Bitmap mbitmap) {
		// 图片没有下载到，不分享
		if (mbitmap == null) {
			return;
		}
		LogUtil.e(ShareWeChatUtil.class, "asy onPostExecute  bit::" + mbitmap+"   :::size:"+ mbitmap.getAllocationByteCount());
		if(wFlag.equals(ShowWebActivity.wechatFlag)){
			// Overwrites the static api on ShowWebActivity, so the last share sets the instance
			// that activity sees.
			ShowWebActivity.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); 
			WXImageObject imgObj = new WXImageObject(mbitmap);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// The thumbnail is scaled from mbitmap to a THUMB_SIZE square before mbitmap is
			// recycled, because the scaling still reads its pixels.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(mbitmap, ShowWebActivity.THUMB_SIZE, ShowWebActivity.THUMB_SIZE, true);
			LogUtil.e(ShareWeChatUtil.class, "asy onPostExecute  bit::" + mbitmap+"   :::size:"+ mbitmap.getAllocationByteCount()/8/1024+"::::thumbSize:"+thumbBmp.getAllocationByteCount()/8/1024);
			mbitmap.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true); 
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WebUtil.buildTransaction("img"); 
			req.message = msg;
			// WXSceneTimeline posts the image to the timeline rather than to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			ShowWebActivity.api.sendReq(req); 
		}else if(wFlag.equals(ShowWebActivity.weboFlag)){
			LogUtil.e(ShareWeChatUtil.class, "weibo");
			// A new WeiBoUtil is built for each share, and initWeibo runs before the image is
			// sent.
			WeiBoUtil weiBoUtil = new WeiBoUtil(mContext);
			weiBoUtil.initWeibo();
			weiBoUtil.sendMessageToWeiboImg(mbitmap);
		}
		mbitmap.recycle();
		super.onPostExecute(null);
	}
}
