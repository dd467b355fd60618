/*
 * Sends one GET or POST request through HttpURLConnection on an AsyncTask. The response body comes
 * back as bytes or is written to a file, and a POST can stream a local file as its body. Each exc
 * method sets connType, callBack and an optional save or upload path, then starts the task.
 * doInBackground reads those fields, not its parameters, and goes through doGet or doPost to
 * getBytes or doDown. Progress reaches the callback as two or three values, and onPostExecute
 * picks a callback from the result type and saveFilePath. An AsyncTask can be executed only once,
 * so each instance serves a single request.
 */
package lorrinia.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public class SimpleHttp extends AsyncTask<Object, Long, Object> {
    private static final String TYPE_GET = "get";// 用于声明请求类型
    private static final String TYPE_POST = "post";// 用于声明请求类型
    /**
     * This is used only as the connect timeout; no read timeout is set, so a stalled response body
     * can block the background thread.
     */
    private int TIMEOUT_IN_MILLIONS = 5000;// 设置超时
    private String connType;// 请求类型
    private String urlStr;// 请求路径
    /**
     * For GET this is appended to urlStr as is, with no separator added, so it must carry its own
     * "?". For example, "/api" plus "?id=7" gives "/api?id=7". For POST it becomes the body unless
     * a file is uploaded.
     */
    private String parString; // 请求参数

    private String saveFilePath; // 用于指定下载文件存放路径
    private String fileIn;// 用于指定上传文件路径
    private CallBack callBack;// 回调的对象

    // 构造
    public SimpleHttp(String url) {
        urlStr = url;
    }

    public SimpleHttp(String url, String parString) {
        urlStr = url;
        this.parString = parString;
    }

    // 调用get方式请求
    @SuppressWarnings("deprecation")
    public void excGet(CallBack callBack) {
        // 先进行拼装请求路径
        if (parString != null && !parString.trim().equals("")) {
            // A null, empty or whitespace-only parString leaves the URL unchanged.
            urlStr = urlStr + parString;
        }
        connType = TYPE_GET;
        this.callBack = callBack;
        // The "" argument is ignored, because doInBackground takes everything from fields.
        execute("");
    }

    /**
     * 在自定义的线程池里执行
     *
     * @param executor 需要制定的自定义线程池
     * @param callBack 回调接口
     */
    @SuppressWarnings("deprecation")
    public void excGetOnExecutor(Executor executor, CallBack callBack) {
        // 先进行拼装请求路径
        if (parString != null && !parString.trim().equals("")) {
            urlStr = urlStr + parString;
        }
        connType = TYPE_GET;
        this.callBack = callBack;
        executeOnExecutor(executor, "");
    }

    // 调用get下载请求
    public void excGetDown(String filePathSave, CallBack callBack) {
        // A null path throws here, before the task starts. A non-null path makes doGet and doPost
        // stream into the file through doDown.
        setSavePath(filePathSave);// 设置下载文件存放路劲
        excGet(callBack);// 使用get请求发起
    }

    public void excGetDownOnExecutor(String filePathSave, Executor executor, CallBack callBack) {
        setSavePath(filePathSave);// 设置下载文件存放路劲
        excGetOnExecutor(executor, callBack);// 使用get请求发起
    }

    // 调用post方式请求
    public void excPost(CallBack callBack) {

        connType = TYPE_POST;
        this.callBack = callBack;

        execute("");
    }

    public void excPostOnExecutor(Executor executor, CallBack callBack) {
        connType = TYPE_POST;
        this.callBack = callBack;
        // A null executor falls back to the serial executor.
        executeOnExecutor(executor != null ? executor : AsyncTask.SERIAL_EXECUTOR, "");
    }

    // 下载文件
    public void excPostDown(String filePathSave, CallBack callback) {
        setSavePath(filePathSave);
        excPost(callback);
    }

    public void excPostDownOnExecutor(Executor executor, String filePathSave, CallBack callback) {
        setSavePath(filePathSave);
        excPostOnExecutor(executor, callback);
    }

    // 上传文件
    public void excUploadFile(String filePath, CallBack callBack) {
        fileIn = filePath;
        if (fileIn == null) {
            // A non-null fileIn makes doPost send the file as the body instead of parString.
            throw new RuntimeException("文件路径是空得");
        }
        excPost(callBack);
    }

    public void excUploadFileOnExcutor(Executor executor, String filePath, CallBack callBack) {
        fileIn = filePath;
        if (fileIn == null) {
            throw new RuntimeException("文件路径是空得");
        }
        excPostOnExecutor(executor, callBack);
    }

    // 设置下载文件存放路径
    private void setSavePath(String filePathSave) {
        saveFilePath = filePathSave;
        if (saveFilePath == null) {
            throw new RuntimeException("下载文件的存储路径为空");
        }
    }

    // 用于回调方法进行使用
    public static class CallBack {

        // 请求出现错误执行方法
        public void onError(Throwable exp) {
        }

        // 请求成功执行方法
        public void onSuccess(byte[] data) {
        }

        /**
         * The total comes from getContentLength, which is -1 when the server gives no length.
         */
        public void onLoading(long total, long current) {
        }

        // 文件上传进度执行方法
        public void onUploading(long total, long current) {
        }

        // 下载文件结束执行方法
        public void onDownloadSuccess(String filePath) {
        }
    }

    // --------------------------异步execute方法对象
    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        if (TYPE_GET.equals(connType)) {
            try {
                result = doGet();
                if (saveFilePath != null) {
                    // doDown returns null, and this empty string keeps the result non-null.
                    // onPostExecute tests saveFilePath before the result type.
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is returned instead of thrown, so that onPostExecute on the UI
                // thread can pass it to onError.
                result = e;
            }
        } else if (TYPE_POST.equals(connType)) {
            try {
                result = doPost();
                if (saveFilePath != null) {
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = e;
            }
        }
        // This stays null if connType matches neither type, which onPostExecute reports as the
        // "没有结果" error.
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callBack != null) {
            // Errors are checked first, then downloads, then bytes. getBytes never returns null,
            // so an empty 200 response still reaches onSuccess with an empty array.
            if (result instanceof Throwable) {
                callBack.onError((Throwable) result);
            } else if (saveFilePath != null) {
                callBack.onDownloadSuccess(saveFilePath);
            } else {
                if (result instanceof byte[])
                    callBack.onSuccess((byte[]) result);
                else
                    callBack.onError(new RuntimeException("没有结果"));
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (callBack != null) {
            // The argument count tells the two kinds of progress apart. Uploads publish (1, total,
            // current), while reads publish (total, current). For example, a 2000-byte file after
            // two 512-byte chunks gives {1, 2000, 1024}, which calls onUploading(2000, 1024).
            if (values.length == 3) {
                callBack.onUploading(values[1], values[2]);
            } else {
                callBack.onLoading(values[0], values[1]);
            }
        }
    }

    // --------------------------实现请求方法
    private byte[] doDown(HttpURLConnection conn) throws Exception {
        OutputStream dapOut = null;
        InputStream sapIn = null;
        try {
            // getResponseCode sends the request if it has not been sent yet. Any status other than
            // 200, including 204 and redirects not followed automatically, becomes an error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
            sapIn = conn.getInputStream();
            FileOutputStream fileOut = new FileOutputStream(saveFilePath);
            dapOut = fileOut;
            byte[] bytes = new byte[128];
            long total = conn.getContentLength();
            long current = 0;
            int p;
            // Progress is published after every read. With 128-byte reads, a 1000-byte body gives
            // at least 8 updates, and more if reads return short.
            while ((p = sapIn.read(bytes)) != -1) {
                fileOut.write(bytes, 0, p);
                current += p;
                publishProgress(total, current);
            }
            fileOut.flush();
            // The downloaded data stays in the file and is not kept in memory.
            return null;
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        } finally {
            // Close errors are only printed, so they neither replace an exception from the try
            // block nor turn a success into a failure.
            if (dapOut != null) {
                try {
                    dapOut.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if (sapIn != null) {
                try {
                    sapIn.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    private byte[] getBytes(HttpURLConnection conn) throws Exception {
        ByteArrayOutputStream byteOut = null;
        InputStream sapIn = null;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
            sapIn = conn.getInputStream();
            ByteArrayOutputStream byStream = new ByteArrayOutputStream();
            byteOut = byStream;
            byte[] bytes = new byte[128];
            long total = conn.getContentLength();
            long current = 0;
            int p;
            while ((p = sapIn.read(bytes)) != -1) {
                byStream.write(bytes, 0, p);
                current += p;
                publishProgress(total, current);
            }
            byStream.flush();
            // The whole body is held in memory, so this path suits small responses only.
            bytes = byStream.toByteArray();
            return bytes;
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        } finally {
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if (sapIn != null) {
                try {
                    sapIn.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    // get
    private byte[] doGet() throws Exception {
        HttpURLConnection conn = null;
        try {
            URL url = null;
            try {
                // If the URL is malformed, conn stays null and the finally block skips disconnect.
                url = new URL(urlStr);
            } catch (Exception exp) {
                exp.printStackTrace();
                throw exp;
            }
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
                // Request properties must be set before the connection is made, which happens at
                // getResponseCode in doDown or getBytes.
                conn.setRequestMethod("GET");
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                if (saveFilePath != null) {
                    return doDown(conn);
                } else {
                    return getBytes(conn);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                throw exp;
            }
        } finally {
            if (conn != null) {
                // Both helpers read the stream to the end before returning, so disconnecting here
                // never cuts the body short.
                conn.disconnect();
            }
        }
    }

    // post
    private byte[] doPost() throws Exception {
        OutputStream out = null;
        FileInputStream sapIn = null;
        try {
            URL realUrl = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            // This header is sent even when the body is raw file bytes.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            // setDoOutput(true) must come before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            if (fileIn != null) {
                sapIn = new FileInputStream(fileIn);
                // The byte count available from the file before reading serves as the upload total
                // that goes to onUploading.
                long total = sapIn.available();
                long current = 0;
                int p = 0;
                byte[] b = new byte[512];
                out = conn.getOutputStream();
                while ((p = sapIn.read(b)) != -1) {
                    current += p;
                    out.write(b, 0, p);
                    // The leading 1 pads the progress to three values, so onProgressUpdate routes
                    // it to onUploading.
                    publishProgress(1l, total, current);
                }
                // Closing it again in the finally block does nothing for an already closed
                // FileInputStream.
                sapIn.close();
            } else if (parString != null && !parString.trim().equals("")) {
                out = conn.getOutputStream();
                // getBytes uses the platform default charset, not the charset named in the header.
                out.write(parString.getBytes());
                out.flush();
            }
            // The response is read only after the whole body has been written, because
            // getResponseCode ends the request body.
            if (saveFilePath != null) {
                return doDown(conn);
            }
            return getBytes(conn);
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        } finally {
            // The output is closed only after the response has been read, so closing it cannot end
            // the request early.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if (sapIn != null) {
                try {
                    sapIn.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
}
