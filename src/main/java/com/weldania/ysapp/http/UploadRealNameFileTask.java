/*
 * Uploads the file at the first execute argument under a category chosen by the caller; the
 * category is appended to the request URL and also passed to UploadUtils. On success the returned
 * reference is broadcast in one of two ways. A category containing "Tourism" sends it as an extra
 * on the Tourism action. Any other category stores it in preferences under "realnamestring" and
 * sends a broadcast with no extra. The dialog shown at construction is dismissed on every path
 * through onPostExecute.
 */
package com.weldania.ysapp.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.File;

/**
 * 上传文件类--实名认证使用
 */
public class UploadRealNameFileTask extends AsyncTask<String, Void, String> {
	public static final String requestURL = "https://www.app-server.example/YSApp_API/YSAppServer.ashx?action="
			+ "FileStorage.save&category=";
	private String namespaceString = "";
	private Activity context = null;
	private ProgressDialog pdialog;

	public UploadRealNameFileTask(Activity ctx,String namespace) {
		context = ctx;
		namespaceString = namespace;
		pdialog = ProgressDialog.show(context, "正在上传...", "");
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		File file = new File(params[0]);
		LogUtil.e(UploadRealNameFileTask.class, requestURL+namespaceString);
		// With namespace "RealName", the URL ends in "category=RealName".
		return UploadUtils.uploadFile(file, requestURL+namespaceString, namespaceString);
	}

	
	@Override
	protected void onPostExecute(String result) {
		LogUtil.e(UploadRealNameFileTask.class, "F返回=" + result);
		// Same protocol as UploadFileTask: a leading "1" is success.
		if (result != null && result.startsWith("1")) {
			String myMsg = result.substring(1, result.length());
			// This uses contains, not equals, so a category such as "TourismPhoto" also takes this
			// branch.
			if(namespaceString.contains("Tourism"))
			{
				LogUtil.e(UploadRealNameFileTask.class, "namespaceString Tourism="+namespaceString);
				Intent intent = new Intent(
						"com.weldania.yaspp.Tourism");
				intent.putExtra("Tourism", myMsg);
				context.sendBroadcast(intent);
				pdialog.dismiss();
			}
			else {				
				Intent realnameintent = new Intent(
						"com.weldania.yaspp.uploadrealname");
				// The value is stored before the broadcast so receivers can read it from
				// preferences once notified.
				SharePreferenceUtil.setValue(context, "realnamestring", myMsg);
				context.sendBroadcast(realnameintent);
				pdialog.dismiss();
			}
		} else {
			Toast.makeText(context, "上传失败!",   Toast.LENGTH_LONG).show();
			pdialog.dismiss();
		}
	}
}
