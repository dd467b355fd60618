/*
 * Stand-in for the ICBC pay SDK's ICBCPAPIFactory (not served by any registry): makes the
 * ICBCAPI stand-in.
 */
package com.icbc.icbcfactory;

import android.content.Context;

import com.icbc.paysdk.ICBCAPI;

public class ICBCPAPIFactory {

	public String getVersion() {
		return "stand-in";
	}

	public ICBCAPI createICBCAPI(Context context) {
		return new ICBCAPI();
	}

	public void releaseICBCAPI(Context context) {
	}
}
