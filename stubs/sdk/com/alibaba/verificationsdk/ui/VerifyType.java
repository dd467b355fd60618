/*
 * Stand-in for the Alibaba verification SDK's VerifyType (not served by any registry).
 */
package com.alibaba.verificationsdk.ui;

public enum VerifyType {
	/** slider verification */
	NOCAPTCHA
}
