/*
 * Stand-in for the Sina Weibo SDK's BaseMediaObject (not served by any registry): common part
 * of the objects a Weibo share carries.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

	public String actionUrl;
	public String identify;
	public String title;
	Bitmap thumb;

	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}
}
