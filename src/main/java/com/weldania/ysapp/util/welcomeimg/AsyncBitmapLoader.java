/*
 * Loads bitmaps by URL through a disk cache in a folder on external storage, keyed by the URL's
 * last path segment. loadLocalBitMap only reads the cache. loadBitMap returns a cached bitmap at
 * once; on a miss it returns null and downloads on a background thread. The thread passes the
 * result to the callback through a Handler and then writes it to the cache as PNG.
 * getStreamFromURL performs the HTTP GET for that download, and most failures surface as a null
 * result rather than an exception.
 */
package com.weldania.ysapp.util.welcomeimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.weldania.ysapp.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncBitmapLoader {

	private String Path = "";
	public AsyncBitmapLoader() {
		// Cache directory is the external storage path plus Contant.IMAGEURL, e.g. "/sdcard" +
		// "/weldania/welcome/" gives "/sdcard/weldania/welcome/"; the trailing slash lets file names
		// be appended directly.
		Path = Environment.getExternalStorageDirectory().getPath()
				+ Contant.IMAGEURL;
		LogUtil.e(AsyncBitmapLoader.class, "downImg:path:::" + Path);
	}
	private static String TAG = "AsyncBitmapLoader";
	/**
	 * Called on the thread of the Handler created in loadBitMap; bitmap is null when the download
	 * or the decode failed.
	 */
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Returns the cached bitmap for imageUrl, or null on a miss or any exception; imageView and
	 * imageCallback are not used here.
	 */
	public Bitmap loadLocalBitMap(final ImageView imageView,
			final String imageUrl, final ImageCallBack imageCallback) {
		try {
			
			String bitmapName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			File bitmapFiles = new File(Path);
			// listFiles returns null when the folder does not exist or cannot be read, which is
			// treated as a cache miss.
			File[] files = bitmapFiles.listFiles();
			if (files != null) {
				int i = 0;
				for (; i < files.length; i++) {
					if (bitmapName.equals(files[i].getName())) {
						break;
					}
				}
				// i is below files.length only when the loop broke on a matching name.
				if (i<files.length) {
					return BitmapFactory.decodeFile(Path+bitmapName);
				}
		}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Returns a cached bitmap synchronously when one decodes with a positive height. Otherwise it
	 * starts a download and returns null, and the result arrives later through imageCallback.
	 */
	public Bitmap loadBitMap(final ImageView imageView, final String imageUrl,
			final ImageCallBack imageCallback) {
		try {
			
			String bitmapName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			// A URL ending in '/' gives an empty name, so nothing is looked up or downloaded and
			// the method returns null.
			if (!bitmapName.equals("") && bitmapName != null) {
				File bitmapFiles = new File(Path);
				File[] files = bitmapFiles.listFiles();
				if (files != null) {
					int i = 0;
					for (; i < files.length; i++) {
						if (bitmapName.equals(files[i].getName())) {
							break;
						}
					}
					if (i<files.length) {
						final Bitmap bitmap1 = BitmapFactory.decodeFile(Path+bitmapName);
						// A cached file that fails to decode falls through to a fresh download,
						// whose save truncates and rewrites that file.
						if (bitmap1!=null&&bitmap1.getHeight()>0) {
							return bitmap1;
						}
						
					}
				}
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// with a Looper, such as the UI thread. Otherwise the constructor throws, the catch
			// below swallows it, and the method returns null without downloading.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Runs on the Handler's thread, so the callback may update the ImageView
					// there.
					imageCallback.imageLoad(imageView, (Bitmap) msg.obj);
				}
			};
			new Thread() {
				@Override
				public void run() {
					super.run();
					InputStream is = getStreamFromURL(imageUrl);
					// A null stream from a failed request decodes to null, so the callback then
					// receives null.
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					// The callback is sent before the file is written, so it does not wait for
					// disk I/O.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);

					if (bitmap != null && !bitmap.equals("")) {

					File file = new File(Path);
					// mkdirs creates the whole cache path on first use.
					if (!file.exists()) {
						file.mkdirs();
					}
					// 根据url地址创建文件
					File imageFile = new File(Path+imageUrl.substring(imageUrl
							.lastIndexOf("/") + 1));
					if (!imageFile.exists()) {
						try {
							imageFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 将图片保存到文件中
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(imageFile);
						// The bitmap is saved as PNG whatever its source format; the quality value
						// 100 has no effect for PNG. It is stored under the same name that the
						// lookups above search for.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
				}
				}
			}.start();
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 根据图片地址获得输入流
	 * 
	 * @param imageURL
	 * @return
	 */
	public static InputStream getStreamFromURL(String imageURL) {
		// Returns the response body stream for a 200 reply. It returns null for an empty URL, a
		// non-200 status or an I/O error, and the caller must close a non-null stream.
		InputStream in = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		if (TextUtils.isEmpty(imageURL)) {
			Log.i(TAG, "imageUrl访问的地址为空");
		} else {
			// URI.create throws IllegalArgumentException for a malformed URL, and that is not
			// caught in this method.
			get.setURI(URI.create(imageURL));
			HttpResponse response = null;
			try {
				response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					in = entity.getContent();
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
		}

		return in;
	}

}
