package com.weldania.ysapp.http;

/**
 * Callbacks for a request whose result arrives as a string.
 */
public interface RequestListener {
	
	public void onPrepare();

	/**
	 * 监听加载完成
	 * @param result
	 */
	public void onSuccess(String result,String url,int method);

	/**
	 * 监听加载异常
	 * @param error
	 */
	public void onError(String error,String url,int method);
}
