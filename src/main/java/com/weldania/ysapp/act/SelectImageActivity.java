/*
 * Lets the user pick an image either from a content picker or from the camera, then returns it to
 * the caller as a file URI and closes. The two paths differ by request code: 2 for the picker, 1
 * for the camera. The camera writes to a time-named file in an images folder on external storage,
 * and that file name is kept across instance state so the result can still be found if the
 * activity is recreated.
 */
package com.weldania.ysapp.act;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.util.FileUtils;

import java.io.File;

@BaseBindActivity.BindLayout(layoutId = R.layout.act_select_img)//选择图像界面
public class SelectImageActivity extends BaseBindActivity {
	private String tempDir = "images";
	/**
	 * Name of the pending camera file; it is set just before the camera starts and read back when
	 * the camera returns.
	 */
	private String tempFile;

	@Override
	public void onCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			tempFile = savedInstanceState.getString("tempFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would not know which file the camera wrote.
		outState.putString("tempFile", tempFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The picked content URI is turned into a file path; if no path can be found, nothing
			// is returned and the activity stays open.
			if (requestCode == 2) {
				if (data!=null) {
					Uri uri = data.getData();
					if (uri != null) {
						String path = FileUtils.getPath(SelectImageActivity.this, uri);
						if (path != null) {
							Intent intent = new Intent();
							intent.setData(Uri.fromFile(new File(path)));
							SelectImageActivity.this.setResult(RESULT_OK, intent);
							finish();
							return;
						}
					}
				}
			}
			if (requestCode == 1) {
				// The result intent of the camera is not used; the file given to it as output is
				// checked on disk instead.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + tempDir + "/" +tempFile);
				if (temp.exists()) {
					Intent intent = new Intent();
					intent.setData(Uri.fromFile(temp));
					SelectImageActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 turns off the closing animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * 选择图库图像
	 * 
	 * @param v
	 */
	public void clickxc(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), 2);
	}

	/**
	 * 获取相机图像
	 * 
	 * @param v
	 */
	public void clickxj(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the camera permission is missing, storage write permission is asked for too.
            int check = this.getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.weldania.ysapp");
            if (check != PackageManager.PERMISSION_GRANTED) { 
                // The permission request is asynchronous, so the camera opens on a later tap, once
                // it is granted.
                this.requestPermissions(new String[] { Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1003);
                return;
            }
        }
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/" + tempDir);
				if (!dir.exists()) {
					dir.mkdirs(); 
				} 
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The current time in milliseconds gives each capture its own file name.
				tempFile=String.valueOf(System.currentTimeMillis())+".jpg";
				File file = new File(dir,tempFile);
				Uri u = Uri.fromFile(file); 
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0); 
				// The camera writes the photo to this file URI instead of returning it in the
				// result.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(SelectImageActivity.this, "没有找到储存目录",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SelectImageActivity.this, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}

	}

}
