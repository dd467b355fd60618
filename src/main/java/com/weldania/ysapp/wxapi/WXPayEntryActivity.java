/*
 * Shows the pay result layout and receives the WeChat SDK's payment response, either at creation
 * or through onNewIntent when the activity is reused. A successful payment opens ShowWebActivity
 * on a return URL built from saved preferences. Every outcome shows a toast and then asks
 * AppManager to finish activities.
 */
package com.weldania.ysapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.act.BaseActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements  IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        LogUtil.e(WXPayEntryActivity.class, "onCreate()");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK dispatches it to
		// onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e(WXPayEntryActivity.class, "onPayFinish, errCode = " + resp.errCode);
		if(resp.errCode==BaseResp.ErrCode.ERR_OK){
			Toast.makeText(this, "订单支付成功", Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishFromActivity();
			// The URL is the stored backurl followed by the result flag and the stored orderid.
			// For example, backurl /pay/done and orderid 42 give
			// /pay/done?WeiXinSing=1&orderid=42. Inside this branch the flag is always 1.
			String url="";
			url+=SharePreferenceUtil.getString(this, "backurl");
			url+= "?WeiXinSing="+(resp.errCode ==BaseResp.ErrCode.ERR_OK?1:0)+"&orderid="+SharePreferenceUtil.getString(this, "orderid");
			
			LogUtil.e(WXPayEntryActivity.class, "back::: url:::"+url);
			Intent intent = new Intent(WXPayEntryActivity.this,ShowWebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			AppManager.getAppManager().finishActivity();
		}
		else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
			Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
			AppManager.getAppManager().finishActivity();
		}
		else{
			// Every error code other than success and user cancel is reported as a failed payment.
			Toast.makeText(this, "订单支付失败", Toast.LENGTH_LONG).show();
			
			AppManager.getAppManager().finishActivity();
		}
	
		
	}
}
