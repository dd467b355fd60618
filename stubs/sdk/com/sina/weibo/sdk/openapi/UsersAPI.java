/*
 * Stand-in for the Sina Weibo SDK's UsersAPI (not served by any registry): show() does a real
 * GET https://api.weibo.com/2/users/show.json?uid=..&access_token=.. on a worker thread and
 * hands the body (HTTP 200) to the listener's onComplete, else onWeiboException, on the main
 * thread.
 */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each show call starts its own thread. The thread builds the query with the token URL-encoded,
 * reads the whole reply through get and posts one callback to the main looper. A reply other than
 * 200 reaches onWeiboException with the message "HTTP <code> <body>".
 */
public class UsersAPI {

	private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = get(SHOW_URL + "?uid=" + uid + "&access_token="
							+ URLEncoder.encode(accessToken.getToken(), "UTF-8"));
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(body);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onWeiboException(new WeiboException(e.getMessage()));
						}
					});
				}
			}
		}).start();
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
