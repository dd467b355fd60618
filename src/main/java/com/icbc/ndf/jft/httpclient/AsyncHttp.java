/*
 * Sends one form-encoded POST off the UI thread. post joins the map into key=value pairs, an
 * AsyncTask calls HttpAPI.requstPost in the background, and the result goes to the given
 * HttpHandler on the UI thread. The inner task reads url and httpHandler from instance fields, so
 * a second post on the same instance before the first finishes would replace them for both;
 * PayNoActivity creates a new instance per request.
 */
package com.icbc.ndf.jft.httpclient;

import android.os.AsyncTask;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.httpclient.impl.HttpAPI;
import com.icbc.ndf.jft.httpclient.impl.HttpAPIImpl;

import java.util.Map;

public class AsyncHttp {

    private HttpAPI httpAPI = HttpAPIImpl.getInstans();

    private String url;
    private HttpHandler httpHandler;

    public void post(String url, Map<String, String> requestMap, HttpHandler httpHandler) {

        this.url = url;
        this.httpHandler = httpHandler;
        StringBuilder strBuild = new StringBuilder();
        int pos = 0;
        // Values are appended as given, with no escaping, so callers must encode them; a null or
        // empty map yields an empty body.
        if (requestMap != null && requestMap.size() > 0) {
            for (String key : requestMap.keySet()) {
                if (pos > 0)
                    strBuild.append("&");
                strBuild.append(key);
                strBuild.append("=");
                strBuild.append(requestMap.get(key));
                pos++;
            }
        }

        String requestParams = strBuild.toString();
        // An AsyncTask can execute only once, so each post builds a new task.
        NetWorkAsyncTask netWorkAsyncTask = new NetWorkAsyncTask();
        netWorkAsyncTask.execute(requestParams);

    }

    class NetWorkAsyncTask extends AsyncTask<String, Integer, String> {

        public NetWorkAsyncTask() {
        }



        @Override
        protected String doInBackground(String... strings) {

            String params = null;
            try {
                // strings[0] is the body built by post.
                params = strings[0];
            } catch (Exception r) {
                httpHandler.fail(Constants.JFT_PAY_ERROR_04);
                r.printStackTrace();
            }

            return httpAPI.requstPost(url, params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String stringObject) {

            super.onPostExecute(stringObject);

            // A null or empty body is treated as a transport failure with JFT_PAY_ERROR_02; any
            // other text goes to success unparsed.
            if (stringObject == null || stringObject.isEmpty()) {
                httpHandler.fail(Constants.JFT_PAY_ERROR_02);
                return;
            }
            httpHandler.success(stringObject);
        }

    }

    public interface HttpHandler {
        void success(String str);

        void fail(String code);
    }

}
