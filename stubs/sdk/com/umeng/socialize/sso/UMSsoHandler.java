/*
 * Stand-in for the old Umeng social SDK's UMSsoHandler (not served by any registry): a
 * platform sign-in handler that takes its activity result.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
