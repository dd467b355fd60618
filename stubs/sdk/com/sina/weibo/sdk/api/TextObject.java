/*
 * Stand-in for the Sina Weibo SDK's TextObject (not served by any registry): the text of a share.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;
}
