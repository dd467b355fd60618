/*
 * Stand-in for the old Umeng social SDK's UMImage (not served by any registry): a shared image
 * given by its address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
