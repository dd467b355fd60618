/*
 * Wraps one lazily created Volley queue, bound to the application context, and offers GET requests
 * that deliver UTF-8 text. get adapts the caller's RequestListener to an internal LoadListener.
 * sendRequest builds a controller that serves as both Volley's success and error listener, binds
 * it to a ByteArrayRequest, calls onStart synchronously and then queues the request. The returned
 * controller is the same object that later receives the result.
 */
package com.weldania.ysapp.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.weldania.ysapp.application.YsApplication;

import java.nio.charset.Charset;

/**
 * Volley 请求管理，回调都在主线程
 */
public class RequestManager {

	/**
	 * Created on the first getInstance; synchronized so two threads cannot build two queues.
	 */
	private static RequestManager instance;
	private RequestQueue mRequestQueue;

	private RequestManager() {
		// Needs YsApplication.application to be set, which only happens after the Application's
		// onCreate.
		mRequestQueue = Volley.newRequestQueue(YsApplication.application);
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * GET 请求，返回内容按 UTF-8 转为字符串
	 */
	public LoadControler get(String url, final RequestListener requestListener, int actionId) {
		return sendRequest(url, new LoadListener() {
			@Override
			public void onStart() {
				// Runs on the calling thread before the request is queued, so it always comes
				// before onSuccess or onError.
				requestListener.onPrepare();
			}

			@Override
			public void onSuccess(byte[] resultBytes, String url, int actionId) {
				// Always decodes as UTF-8, whatever charset the response headers name.
				requestListener.onSuccess(new String(resultBytes, Charset.forName("UTF-8")), url, actionId);
			}

			@Override
			public void onError(String error, String url, int actionId) {
				requestListener.onError(error, url, actionId);
			}
		}, actionId);
	}

	private LoadControler sendRequest(String url, LoadListener loadListener, int actionId) {
		// The controller is bound to its request before queueing, so it is wired up before any
		// response can arrive.
		ByteArrayLoadControler controler = new ByteArrayLoadControler(loadListener, actionId);
		Request<byte[]> request = new ByteArrayRequest(url, controler, controler);
		controler.bindRequest(request);
		// Fires before add, so the prepare callback comes before any result.
		loadListener.onStart();
		mRequestQueue.add(request);
		return controler;
	}

	/**
	 * 把 Volley 的结果转给 LoadListener
	 */
	private static class ByteArrayLoadControler extends AbsLoadControler implements
			Response.Listener<byte[]>, Response.ErrorListener {

		private LoadListener mLoadListener;
		private int mAction;

		ByteArrayLoadControler(LoadListener loadListener, int actionId) {
			mLoadListener = loadListener;
			mAction = actionId;
		}

		@Override
		public void onResponse(byte[] response) {
			mLoadListener.onSuccess(response, getUrl(), mAction);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// toString gives the error class name and message, not a status code.
			mLoadListener.onError(error.toString(), getUrl(), mAction);
		}
	}

	/**
	 * 返回原始字节的 GET 请求
	 */
	private static class ByteArrayRequest extends Request<byte[]> {

		private Response.Listener<byte[]> mListener;

		ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
			super(Method.GET, url, errorListener);
			mListener = listener;
		}

		@Override
		protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
			// A missing body becomes a zero-length array, so the listener gets "" instead of null.
			byte[] data = response.data != null ? response.data : new byte[0];
			// Cache entries follow the server's cache headers.
			return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(byte[] response) {
			mListener.onResponse(response);
		}
	}
}
