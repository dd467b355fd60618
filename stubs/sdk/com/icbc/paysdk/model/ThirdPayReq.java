/*
 * Stand-in for the ICBC pay SDK's ThirdPayReq (not served by any registry): a WeChat ("23") or
 * Alipay ("24") order through ICBC.
 */
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {

	private String clientType;

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
}
