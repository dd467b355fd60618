/*
 * Stand-in for the QQ SDK's UserInfo (not served by any registry): getUserInfo() does a real
 * GET https://graph.qq.com/user/get_user_info?access_token=..&oauth_consumer_key=<app id>&openid=..
 * on a worker thread and hands the body as a JSONObject to the listener's onComplete (HTTP 200
 * and JSON), else onError, on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each getUserInfo call starts its own thread. The thread builds the query through encode, where a
 * null field becomes an empty value, then reads the reply through get and parses it as JSON. A
 * reply other than 200 ("HTTP <code> <body>") or a body that is not JSON reaches onError as a
 * UiError with code -1 on the main looper.
 */
public class UserInfo {

	private static final String USER_INFO_URL = "https://graph.qq.com/user/get_user_info";

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject json = new JSONObject(get(USER_INFO_URL
							+ "?access_token=" + encode(token.getAccessToken())
							+ "&oauth_consumer_key=" + encode(token.getAppId())
							+ "&openid=" + encode(token.getOpenId())));
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(json);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(new UiError(-1, e.getMessage(), null));
						}
					});
				} catch (final JSONException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(new UiError(-1, e.getMessage(), null));
						}
					});
				}
			}
		}).start();
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			String body = out.toString("UTF-8");
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + body);
			}
			return body;
		} finally {
			conn.disconnect();
		}
	}
}
