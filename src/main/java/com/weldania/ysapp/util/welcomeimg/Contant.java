/*
 * Shared string constants; IMAGEURL is the cache folder that AsyncBitmapLoader appends to the
 * external storage path.
 */
package com.weldania.ysapp.util.welcomeimg;

public interface Contant {
	public final String SP="sp";
	public final String ISFIRST="isFirst";
	public final String IMAGEURL="/weldania/welcome/";
	public final String QDYURL="";
}
