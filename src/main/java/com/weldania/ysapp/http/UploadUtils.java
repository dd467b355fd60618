/*
 * Posts one file and a category text field as multipart/form-data over HttpURLConnection,
 * streaming the file in 4 KB chunks, and returns the trimmed response text. Exceptions, a status
 * other than 200 and a blank reply all return FAILURE.
 */
package com.weldania.ysapp.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传 (multipart/form-data)
 */
public class UploadUtils {

	/** 上传失败时的返回值 (成功时服务器返回 "1"+文件引用) */
	private static final String FAILURE = "0";
	/**
	 * Applied separately to connecting and to each read: 30000 ms.
	 */
	private static final int TIME_OUT = 30 * 1000;
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件，表单字段 category 和文件字段 file
	 * @return 服务器返回的文本；失败时返回 FAILURE
	 */
	public static String uploadFile(File file, String requestUrl, String category) {
		// A new random boundary for each upload, so it is very unlikely to occur inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Two parts, each opened by "--boundary" plus CRLF; a blank line (two CRLFs) separates
			// each part's headers from its content, and the file's bytes follow this header
			// directly.
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"category\"" + LINE_END + LINE_END
					+ category + LINE_END
					+ "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// CRLF ends the file content, and the boundary with a trailing "--" closes the body.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return FAILURE;
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// Reuses the upload buffer and len for the reply.
			while ((len = input.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			input.close();
			String result = reply.toString("UTF-8").trim();
			// A reply of only whitespace trims to "" and counts as failure.
			return result.length() > 0 ? result : FAILURE;
		} catch (Exception e) {
			e.printStackTrace();
			return FAILURE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
