/*
 * Builds share requests for a NewShareitem and hands them to the QQ or Umeng social SDKs. QQ gets
 * a Bundle of title, summary, link, image URL and app name, while the two WeChat methods fill a
 * Umeng content object, register a WeChat handler on the given UMSocialService and post to moments
 * or to a friend. Each WeChat method makes its own post listener, which toasts success on status
 * 200 or the failure code otherwise and then removes itself from the controller. The class keeps
 * no state, so callers pass the Tencent instance, controller and context on every call.
 */
package com.weldania.ysapp.act.topRight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.operatio.NewShareitem;
import com.weldania.ysapp.util.LogUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享总的管理器
 * sina ，腾讯，友盟
 *ShareTotal
 */
public class ShareTotal {
	

	 
	  /**
	   * 图文形式 分享到 QQ 
	   */
	  public void ShareToQQImgText(NewShareitem  share,Context context,Tencent mTencent,IUiListener BaseUiListener) {
		      // The QQ share reads each field from this Bundle under the QQShare keys, and the
		      // type key selects the image-and-text form.
		      Bundle params = new Bundle();
		      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);    //设置 分享形式为 图文形式   QQShare.SHARE_TO_QQ_TYPE_IMAGE图片形式， QQShare.SHARE_TO_QQ_TYPE_DEFAULT图文形式   
		      params.putString(QQShare.SHARE_TO_QQ_TITLE, share.getTitle());
		      params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  share.getDesc());
		      params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,   share.getHref());
		      // QQ receives the full image URL from getSrc, while both WeChat shares use the
		      // thumbnail from getThumSrc.
		      params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,    share.getSrc());//分享的图片   URL
		      // The shared card names the app using the app_name string resource.
		      params.putString(QQShare.SHARE_TO_QQ_APP_NAME,   context.getResources().getString(R.string.app_name));
		      // The cast requires the caller to pass an Activity; any other Context throws
		      // ClassCastException here.
		      mTencent.shareToQQ((Activity) context, params, BaseUiListener);
	  }
	 /**
	  * 微信朋友圈图文分享,采用友盟
	  */
	  public void shareWeChatManagerMyApp(final NewShareitem share,final Context  mContext ,final WebView mWebView ,final UMSocialService mController) {  
		   // The listener is declared final so the anonymous class can refer to it, and it
		   // captures mContext and mController for its toasts and self-removal.
		   final SocializeListeners.SnsPostListener  mSnsPostListener   = new SocializeListeners.SnsPostListener() {
		            @Override
		            public void onStart() {
						  LogUtil.e(ShowWebActivity.class, "onStart分享准备app^^…………"  );
		            }
		            @Override
		            public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
		        // Only status 200 counts as success; any other code, say 500, produces the toast
		        // "分享失败 : error code : 500".
		        if(stCode == 200){
						  LogUtil.e(ShowWebActivity.class, "app onComplete分享成功…………"  );
					   Toast.makeText(mContext, "分享成功^^",
		                            Toast.LENGTH_SHORT).show();
		        }else{
		        	
		        	 Toast.makeText(mContext, "分享失败 : error code : " + stCode,
		                           Toast.LENGTH_SHORT).show();
		        }  
		        // Here this refers to the anonymous listener, so only this share's listener is
		        // removed from the controller.
		        mController.unregisterListener(this);
		            }
		        };
		        String appID = "YOUR_WEIXIN_APP_ID";
		        String appSecret = "YOUR_WEIXIN_APP_SECRET";
		        // The text and image set on the controller here are general defaults; the
		        // moments-specific content built below is set through setShareMedia afterwards.
		        mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");  
		        mController.setShareMedia(new UMImage(mContext, share.getThumSrc()));
			/**
		         * 添加微信分享到朋友圈
		         */
		        UMWXHandler wxCircleHandler = new UMWXHandler(mContext,appID,appSecret);
		        /**
		         * 以下是支持图文分享的方法：调用方法为postShare
		         */
		        CircleShareContent circleMedia = new CircleShareContent();
		        circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");  
		        circleMedia.setShareImage(new UMImage(mContext, share.getThumSrc()));//图文分享的缩略图
		        circleMedia.setTargetUrl(share.getHref());  
		         circleMedia.setTitle(share.getTitle());
		        //设置分享内容   （图标，标题，网址）
		        circleMedia.setShareContent(share.getDesc()+" ");
		        mController.setShareMedia(circleMedia);
		        wxCircleHandler.setToCircle(true);    //逻辑  true 朋友圈,false 微信好友
		        // The handler must be added to the SDK before postShare so the WEIXIN_CIRCLE
		        // platform is available to the controller.
		        wxCircleHandler.addToSocialSDK(); 
		        // The listener is passed here and registered again below; it unregisters itself on
		        // completion, so it does not pile up over later shares.
		        mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener); 
		        mController.registerListener(mSnsPostListener);
	    }
	 
	 
	
	 
	 /**
	  * 分享微信给好友；
	  */
	 public static void shareWeixinManagerMyApp(final NewShareitem share,final Context  mContext,final WebView  mWebView ,final UMSocialService mController)
	{
		 // Unlike the moments share, this method is static and sets no default text on the
		 // controller, only the WeChat content object.
		 final SocializeListeners.SnsPostListener  mSnsPostListener   = new SocializeListeners.SnsPostListener() {
	            @Override
	            public void onStart() {
					  LogUtil.e(ShowWebActivity.class, "onStart分享准备app^^…………"  );
	            }
	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
	        if(stCode == 200){
					  LogUtil.e(ShowWebActivity.class, "app onComplete分享成功…………"   );
				   Toast.makeText(mContext, "分享成功^^",
	                            Toast.LENGTH_SHORT).show();
	        }else{
	        	 Toast.makeText(mContext, "分享失败 : error code : " + stCode,
	                           Toast.LENGTH_SHORT).show();
	        }  
	        mController.unregisterListener(this);
	            }
	        };
		 String appID = "YOUR_WEIXIN_APP_ID";
	     String appSecret = "YOUR_WEIXIN_APP_SECRET";
		   /**
	         * 添加微信平台
	         */
	        UMWXHandler wxHandler = new UMWXHandler(mContext,appID,appSecret);
	        /**
	         * 以下是支持图文分享的方法：调用方法为postShare
	         */
	        WeiXinShareContent  weixinContent = new WeiXinShareContent();
	        // As in the moments share, the appended space makes a null description become "null ".
	        weixinContent.setShareContent(share.getDesc()+" ");  
	        weixinContent.setTitle(share.getTitle());
	        weixinContent.setTargetUrl(share.getHref());
	        weixinContent.setShareImage(new UMImage(mContext, share.getThumSrc()));  
	        mController.setShareMedia(weixinContent);
	        // Registering the handler without setToCircle targets a chat with a friend, matching
	        // the WEIXIN platform posted to below.
	        wxHandler.addToSocialSDK();
	        mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mSnsPostListener); 
	        // Registers the same listener again after posting; it unregisters itself on completion,
	        // so it does not repeat on later shares.
	        mController.registerListener(mSnsPostListener);
	}
	
	
	  /**
	   * 图文形式 分享到 微博（空实现）
	   */
	    public void ShareToWeiboImgText(IWeiboShareAPI mWeiboShareAPI ,Context mContext,NewShareitem share,ImageObject imageObject)
	    {
	    }
	
	    
	 
	    
	  
}
