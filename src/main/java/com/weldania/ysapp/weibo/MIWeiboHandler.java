/*
 * Turns the Weibo share SDK's result code into a long toast, shown with the application context,
 * saying the share succeeded, was cancelled or failed.
 */
package com.weldania.ysapp.weibo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weldania.ysapp.application.YsApplication;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

public class MIWeiboHandler implements IWeiboHandler.Response {

	private Handler mHandler=new   Handler();

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only these three codes show a toast; any other code is ignored.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:

			Message msg=new Message();
			msg.what=19;
			// Message 19 goes straight to handleMessage on the calling thread rather than through
			// a message queue.
			mHandler.handleMessage(msg);
			Toast.makeText(YsApplication.application, "分享成功",
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(YsApplication.application, "分享被取消",
					Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(YsApplication.application, "分享失败",
					Toast.LENGTH_LONG).show();
			break;
		}
	}



}
