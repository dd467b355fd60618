/*
 * Stand-in for the old Umeng social SDK's SocializeConfig (not served by any registry):
 * getSsoHandler gives the sign-in handler waiting for an activity result; the app signs in
 * through Umeng on no platform, so there is none.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
