/*
 * Sends a form-encoded POST through HttpURLConnection and returns the response body decoded as
 * UTF-8, or null when the status is not 200 or anything throws. getInstans hands out one shared
 * instance; it keeps no per-call state, so each call opens its own connection.
 */
package com.icbc.ndf.jft.httpclient.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAPIImpl implements HttpAPI {

    private static HttpAPIImpl instance = new HttpAPIImpl();

    private HttpAPIImpl() {
    }

    public static HttpAPI getInstans() {
        return instance;
    }

    @Override
    public String requstPost(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null params throws inside the try, is caught below, and the call returns null.
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Any status but 200 returns null without reading the body, including other 2xx codes
            // such as 201.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
