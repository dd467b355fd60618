/*
 * Resolves files on external storage, turns picked-image URIs into file paths, and prepares photos
 * for upload by chaining PhotoUtils. getPath tries a file URI first, then document URIs from the
 * external-storage or media providers, then any other content URI, reading the DATA column through
 * getDataColumn; anything else yields null. doDealWithPhoto reads the EXIF angle, decodes a
 * reduced copy, rotates it and saves a new file.
 */
package com.weldania.ysapp.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 存储卡文件与图片路径工具
 */
public class FileUtils {

	/**
	 * Read once per instance at construction, with a trailing slash so callers pass bare directory
	 * names.
	 */
	private String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";

	/**
	 * 在存储卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// The mkdirs result is ignored; the File is returned whether or not the directory exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 删除存储卡上目录里的文件
	 */
	public void deleteDisFiles(String dirName) {
		File[] files = new File(SDPATH + dirName).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only direct children are removed; a subdirectory is deleted only if it is
				// already empty.
				file.delete();
			}
		}
	}

	/**
	 * 存储卡上文件的绝对路径
	 */
	public String getFilePath(String dirName, String fileName) {
		return SDPATH + dirName + "/" + fileName;
	}

	/**
	 * 选图返回的 Uri 转为文件路径，取不到时返回 null
	 */
	@TargetApi(19)
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// Example: document id primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
			// the storage root plus /DCIM/a.jpg; image:42 from the media provider selects row 42
			// of the external images table.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				Uri imagesUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						Long.parseLong(split[1]));
				return getDataColumn(context, imagesUri);
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Returns the first row's path; no row or any query error leaves null.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 处理要上传的照片：按拍摄方向旋转、压缩，存为新文件；处理不了时返回原文件
	 */
	public static File doDealWithPhoto(String path) {
		int degree = PhotoUtils.readPictureDegree(path);
		Bitmap bitmap = PhotoUtils.rotaingImageView(degree, PhotoUtils.getimage(path));
		File file = PhotoUtils.saveBitmapFile(bitmap);
		// A null from any step, such as an unreadable file or no storage, falls back to the
		// original file.
		return file != null ? file : new File(path);
	}
}
