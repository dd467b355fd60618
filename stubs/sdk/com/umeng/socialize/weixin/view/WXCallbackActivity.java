/*
 * Stand-in for the old Umeng social SDK's WXCallbackActivity (not served by any registry):
 * the WeChat callback screen Umeng provides. WeChat calls back the app's own
 * wxapi/WXEntryActivity; a reply reaching this one has no Umeng share waiting, so it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
