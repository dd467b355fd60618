/*
 * Uploads one local file, whose path is the first execute argument, to the server's PrivateWine
 * category, with a progress dialog shown until the reply arrives. On success it opens
 * ShowWebActivity. A logged-in user gets the wine-cellar add page carrying the returned reference.
 * Otherwise the user gets the login page, after the reference and flags are saved in shared
 * preferences. Any other reply, including null, shows a failure toast.
 */
package com.weldania.ysapp.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;

import java.io.File;

/**
 * 上传文件类
 * 
 */
public class UploadFileTask extends AsyncTask<String, Void, String> {
	public static final String requestURL = "https://www.app-server.example/YSApp_API/YSAppServer.ashx?action="
			+ "FileStorage.save&category=PrivateWine";
	public static String addJiuJiaoString = "/page/Found/wineCellarAdd.html?uploadImgUrl=";
	private Activity context = null;
	private ProgressDialog pdialog;

	public UploadFileTask(Activity ctx) {
		context = ctx;
		// The dialog appears as soon as the task is constructed, before execute, so construction
		// needs a live Activity on the UI thread.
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
		return UploadUtils.uploadFile(new File(params[0]), requestURL,
				"PrivateWine");

	}

	@Override
	protected void onPostExecute(String result) {
		pdialog.dismiss();
		LogUtil.e(UploadFileTask.class, "F返回=" + result);
		// A reply whose first character is "1" means success, and the rest is the uploaded
		// reference.
		if (result != null && result.startsWith("1")) {
			// Drops the leading status character, so a reply of "1abc.jpg" gives myMsg "abc.jpg".
			String myMsg = result.substring(1, result.length());
			LogUtil.e(UploadFileTask.class, myMsg+"返回结果+"+result);
			if (SharePreferenceUtil.getBoolean(context, "isloginstate")) {
				SharePreferenceUtil.setValue(context, "paiyipai", "1");
				LogUtil.e(UploadFileTask.class,
						"拍一 上传图片"
								+ SharePreferenceUtil.getString(context,
										"paiyipai"));
				Intent intent = new Intent(context, ShowWebActivity.class);
				intent.putExtra("url", Constants.Net.DOMAIN_NAME
						+ addJiuJiaoString + myMsg);
				context.startActivity(intent);
			} else {

				Intent intent = new Intent(context, ShowWebActivity.class);
				intent.putExtra("url", Constants.Net.DOMAIN_NAME
						+ "/page/LoginRegistr/userLogin.html");
				LogUtil.e(UploadFileTask.class, "myMsg=" + myMsg);
				// The login URL carries no reference, so it is kept in preferences under "myMsg"
				// along with the "unlogin" marker.
				SharePreferenceUtil.setValue(context, "myMsg", myMsg);
				SharePreferenceUtil.setValue(context, "unlogin", "123");
				context.startActivity(intent);
			}

		} else {
			Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
		}
	}

}
