package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.topRight.SelectKindPopWin;
import com.weldania.ysapp.act.topRight.ShareTotal;
import com.weldania.ysapp.http.RequestListener;
import com.weldania.ysapp.http.RequestManager;
import com.weldania.ysapp.operatio.NewShareitem;
import com.weldania.ysapp.operatio.NewTitleItem;
import com.weldania.ysapp.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web page host: web-driven top-right menu, share bridge, and the QQ, Weibo and
 * WeChat login callbacks.
 */
@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest) @SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements View.OnClickListener,IWeiboHandler.Response 
{
	@BaseBindActivity.BindView(viewId = R.id.dingbu_relative)
	private RelativeLayout dingbuLayout;
	/** View: WebView. */
	@BaseBindActivity.BindView(viewId = R.id.webview)
	private WebView webView;
	/** 上下文对象 */
	private Context mContext;

	private SelectKindPopWin popu;
	@BaseBindActivity.BindView(viewId = R.id.tv_jiangpinlist)
	private TextView tv_jiangpinlist;
	@BaseBindActivity.BindView(viewId = R.id.more_icon)
	private ImageView more_icon;
	private DrawerLayout.DrawerListener listener;
/**
 * 解析webview传的参数
 */
private boolean setRightTop(String url) 
{
	String title = null;
	try {
		title = URLDecoder.decode(url, "utf-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
		return false;
	}
	if (title.contains("js-menu")) {
		title = title.substring(10);
		LogUtil.e(ShowWebActivity.class, "menu::::" + title);
		try {
			JSONArray jsona = null;
			final List<NewTitleItem> titleList = new ArrayList<NewTitleItem>();
			try {
				 jsona = new JSONArray(title);
				 for (int i = 0; i < jsona.length(); i++) {
				 JSONObject	json = jsona.optJSONObject(i);
				 NewTitleItem item = new NewTitleItem();
				 item.setCommand(json.optString("command"));
				 item.setIcon(json.optString("icon"));
				 item.setTitle(json.optString("title"));
				 titleList.add(item);
				 }
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			//判断数组里面有多少个值 返回的有值时添加按钮
			if (titleList.size()>1) 
			{
				more_icon.setBackgroundResource(R.drawable.more_icon);
				more_icon.setVisibility (View.VISIBLE);
				more_icon.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						popu.showPopWin(dingbuLayout);
					}
				});
				// 点击事件
				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
					{
						String command = titleList.get(arg2).getCommand();
						 webView.loadUrl("javascript:onAppCommand('js-menu'," + toJsString(command) + ")");
						if (popu != null) {
							popu.dismiss();
							LogUtil.e(ShowWebActivity.class,"popu.dimiss()" + "javascript:onAppCommand('js-menu'," + toJsString(command) + ")");
						}
					}
				};
				popu = new SelectKindPopWin(ShowWebActivity.this, titleList,listener);
			}else if(titleList.size()==1)
			{
				ImageLoader.getInstance().displayImage(titleList.get(0).getIcon(), more_icon, new SimpleImageLoadingListener(){  
					  
				  @Override  
				  public void onLoadingStarted(String imageUri, View view) 
				  {  
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingStarted");
				  }  
				  
				  @Override  
				  public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
				  {
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingFailed");
				  }  
				  
				  @Override  
				  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
				  {  
					  LogUtil.e(ShowWebActivity.class, "imgdown::onLoadingComplete");
					  more_icon.setVisibility (View.VISIBLE);
				  }  
				});
				more_icon.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View arg0) 
					{
						webView.loadUrl("javascript:onAppCommand('js-menu'," + toJsString(titleList.get(0).getCommand()) + ")");
					}
				});
			}else 
			{
				more_icon.setVisibility (View.GONE);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}

	return false;
}


/**
 * 将字符串转为 JavaScript 字符串字面量
 */
private static String toJsString(String value)
{
	StringBuilder sb = new StringBuilder("'");
	if (value != null) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
	}
	return sb.append('\'').toString();
}

/**
 * js-share平台
 */
private boolean setShareTotal(String url) 
{
	String url123 = "js-share://{\"mode\":\"wechatFriends\",\"action\":\"textimg\",\"title\":\"%E4%B9%B0%E6%AD%A3%E5%93%81%E8%8C%85%E5%8F%B0%EF%BC%8C%E4%B8%8A%E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86\",\"href\":\"http://mall-staging.example/YsH5/page/Category/productDetails.html?productId=391\",\"src\":\"http://mall-staging.example/Storage/Share/7bf1cc80-8448-48d9-9811-7528c44def09.png\",\"thumSrc\":\"http://mall-staging.example/Storage/Share/7bf1cc80-8448-48d9-9811-7528c44def09.png?w=100\",\"desc\":\"%E4%B9%B0%E6%AD%A3%E5%93%81%E8%8C%85%E5%8F%B0%EF%BC%8C%E4%B8%8A%E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86 %E2%80%94%E2%80%94 %E8%8C%85%E5%8F%B0%E4%BA%91%E5%95%86%E4%B8%8B%E8%BD%BD\"}";
	url = url123;
	if (url.contains("js-share:")) 
	{
		try {
			String shareString = url.substring(11);
			shareString = URLDecoder.decode(shareString, "utf-8");
			JSONObject json = new JSONObject(shareString);
			NewShareitem shareItem = new NewShareitem();
			shareItem.setAction(json.optString("action", ""));
			shareItem.setDesc(json.optString("desc", ""));
			shareItem.setHref(json.optString("href", ""));
			shareItem.setMode(json.optString("mode", ""));
			shareItem.setSrc(json.optString("src", ""));
			shareItem.setThumSrc(json.optString("thumSrc", ""));
			shareItem.setTitle(json.optString("title", ""));
			ShareTotal shareTotal = new ShareTotal();
			shareTotal.ShareToQQImgText(shareItem, mContext, mTencent,BaseUiListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return false;

}

	private int actionId = 1;
	static String QQOpenId;
	private static JSONObject ThirdLogin;


	//微信授权登录
	private class wxlogin extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context arg0, Intent arg1) 
		{	
			try
			{
				int isOK = arg1.getIntExtra("isOK", 0);
				if (isOK ==1 ) 
				{

					String code = arg1.getStringExtra("code");
					
						RequestManager.getInstance().get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code", wxloginFistListener, actionId);
						LogUtil.e(ShowWebActivity.class, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&grant_type=authorization_code");
				}else if(isOK==0)
				{
					Toast.makeText(ShowWebActivity.this, "微信登录已取消" , 1).show();
					webView.loadUrl("javascript:hideLoading()");
				}else
				{
					Toast.makeText(ShowWebActivity.this, "微信登录失败" , 1).show();
					webView.loadUrl("javascript:hideLoading()");
				}
			}catch (Exception e)
			{
			}
		}
		
	
	}
	private class downLoadListen implements DownloadListener
	{

		@Override
		public void onDownloadStart(String arg0, String arg1, String arg2,
				String arg3, long arg4) 
		{
			Uri uri = Uri.parse(arg0);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent);  
		}
		
	}
	/**
	 * 微信登录
	 */
	private BroadcastReceiver wxlogin;
	private static Tencent mTencent;
	/**
	 * QQ登录回调
	 */
	IUiListener loginListener;

	Handler mQQHandler;
	IUiListener BaseUiListener;
	/**
	 * 微信access_token请求回调
	 */
	RequestListener wxloginFistListener;
	
	
	public void loginQQ() //qq第三方登录
	{
		
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
		}
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
			
		}
		
	}
	public static void initOpenidAndToken(JSONObject jsonObject)
	{
	    try 
	    {     
	      LogUtil.e(ShowWebActivity.class, "jsonObject openid:"+jsonObject.optString("openid", ""));
	       String token = jsonObject.optString("access_token", "");
	       String expires = jsonObject.optString("expires_in", "");
	       QQOpenId = jsonObject.optString("openid", "");
	       mTencent.setAccessToken(token, expires);
	       mTencent.setOpenId(QQOpenId);
	    } catch(Exception e) {}
	}
	/**
	 * QQ登录回调
	 */
	private class LoginBaseUiListener implements IUiListener {


		@Override
		public void onComplete(Object response) {
			if (null == response) {
				webView.loadUrl("javascript:hideLoading()");
				Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				webView.loadUrl("javascript:hideLoading()");
				Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject response) {
		}

		@Override
		public void onError(UiError e) {
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "QQ登录已取消", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * 登录成功后获取QQ用户信息
	 */
	private void  updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					Message msg = new Message();
					msg.obj = "把手机时间改成获取网络时间";
					msg.what = 1;
					mQQHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mQQHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					Message msg = new Message();
					msg.obj = "获取用户信息失败";
					msg.what = 2;
					mQQHandler.sendMessage(msg);

				}
			};
			@SuppressWarnings("static-access")
			UserInfo mInfo = new UserInfo(this, this.mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * 新浪登录
	 */

	private class AuthListener implements WeiboAuthListener 
	{
		public void onWeiboException(WeiboException arg0) 
		{
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "微博登录失败", Toast.LENGTH_SHORT).show();
		}
		public void onComplete(Bundle bundle) 
		{
			final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
			if (accessToken.isSessionValid()) 
			{
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						UsersAPI usersAPI = new UsersAPI(accessToken);
						usersAPI.show(Long.valueOf(accessToken.getUid()).longValue(),
								new SinaRequestListener());
					}
				}).start();
			} 
		}
		public void onCancel()
		{
			webView.loadUrl("javascript:hideLoading()");
			Toast.makeText(ShowWebActivity.this, "微博登录已取消", Toast.LENGTH_SHORT).show();
		}
	}
	public class SinaRequestListener implements com.sina.weibo.sdk.net.RequestListener
	{

		public void onComplete(final String response)
		{
			webView.loadUrl("javascript:hideLoading()");
			webView.loadUrl("javascript:" + ThirdLogin.optString("callback","CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType","weibo")+"\"," + response + ")");
			LogUtil.e(ShowWebActivity.class, "微博登录成功" +"response::" + response+ " \n---------" +"javascript:"+ThirdLogin.optString("callback","CheckOtherLogin")+"(\""+ThirdLogin.optString("loginType","weibo")+"\"," + response + ")");

		}

		public void onWeiboException(WeiboException arg0)
		{
			webView.loadUrl("javascript:hideLoading()");

		}

	}


	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popup, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt4= (Button) view
					.findViewById(R.id.item_popupwindows_qd);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201503+")");//奖品 （全部）
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("全部");
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201502+")");
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("积分抽奖");
					dismiss();
				}
			});

			bt4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:MyPrizeType("+201501+")");
					TextView text = (TextView) ShowWebActivity.this.findViewById(R.id.tv_jiangpinlist);
					text.setText("签到");

					dismiss();
				}
			});

			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

}
