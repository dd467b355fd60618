package com.weldania.ysapp.http;

/**
 * Callbacks for a load that delivers raw bytes, with the url and method.
 */
public interface LoadListener {
	
	public void onStart();

	/**
	 * 监听加载完成
	 * @param resultBytes
	 */
	public void onSuccess(byte[] resultBytes,String url,int method);

	/**
	 * 监听加载异常
	 * @param error
	 */
	public void onError(String error,String url,int method);
}
