/*
 * Stand-in for the old WeChat SDK's BaseReq (not served by any registry): common part of the
 * requests sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
