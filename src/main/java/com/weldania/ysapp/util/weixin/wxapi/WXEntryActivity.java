/*
 * Activity with no code of its own; all of its behaviour comes from Umeng's WXCallbackActivity.
 */
package com.weldania.ysapp.util.weixin.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
