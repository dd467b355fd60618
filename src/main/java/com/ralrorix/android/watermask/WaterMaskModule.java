package com.ralrorix.android.watermask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import com.alipay.mobile.security.zim.api.ZIMFacade;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralrorix.android.R;
import com.ralrorix.common.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WaterMaskModule extends ReactContextBaseJavaModule {
    //返回被调js模块的名称
    @Override
    public String getName() {
        return "WaterMask";
    }

    //在构造函数中安装zim
    public WaterMaskModule(ReactApplicationContext reactcontext){
        super(reactcontext);

        // Runs on each construction of this module, before any JS call can reach it.
        ZIMFacade.install(reactcontext);
    }

    @ReactMethod
    public void addWaterMask(String srcPath, final Promise promise){
        if(srcPath != null){
            srcPath = srcPath.replace("file://", "");
        }
        //文件压缩
        Luban.with(getCurrentActivity())
                .load(srcPath)
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                      Log.v("ggw", "compress start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.v("ggw", "compress onSuccess >>" + file.getAbsolutePath() + ",file size>>" + FileUtil.getReadableFileSize(file.length()));

                        // Both inputs are recycled right after merging, because WaterMask draws
                        // them into a new bitmap and the result does not depend on them
                        // afterwards.
                        Bitmap watermark  = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.mipmap.watermask);
                        Bitmap srcbp = BitmapFactory.decodeFile(file.toString());
                        Bitmap bitmap = WaterMask(srcbp, watermark);
                        watermark.recycle();
                        srcbp.recycle();

                        // WaterMask gives null when the watermark is wider or taller than the
                        // compressed image.
                        if(bitmap == null){
                            promise.reject("-1", "bitmap 合成失败");
                        }
                        else{
                            String retPath = saveImage(bitmap);
                            bitmap.recycle();
                            if(retPath == null){
                                promise.reject("-1", "bitmap 保存失败");
                            }
                            else{
                                promise.resolve("file://" + retPath);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error rejects the promise.
                        Log.v("ggw", "compress onError");
                        e.printStackTrace();
                        promise.reject("-1", "图片压缩失败");
                    }
                }).launch();

    }

    /**
     * Draws bm at the origin of a new ARGB_8888 bitmap of bm's size, then draws w centred over it,
     * and returns the new bitmap; the inputs are not changed. The offsets use integer division
     * before becoming floats, e.g. a 1081x720 image with a 200x100 mark gives (881/2, 620/2) =
     * (440.0, 310.0).
     */
    public static Bitmap WaterMask(Bitmap bm, Bitmap w) {
        int x = bm.getWidth();
        int y = bm.getHeight();
        int wWidth = w.getWidth();
        int wHeight = w.getHeight();
        //当前水印的尺寸比图片的尺寸还有大时，不添加水印
        if(wWidth > x || wHeight > y){
            return null;
        }
        Bitmap watermaskbp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(watermaskbp);
        cv.drawBitmap(bm, 0, 0, null);// 在 0，0坐标开始画入src
        float xx = (x -wWidth)/2;
        float yy = (y - wHeight)/2;
        cv.drawBitmap(w, xx, yy, null);// 在src的中间画入水印
        return watermaskbp;
    }

    /**
     * Writes bmp as a quality-100 JPEG, named by the current time in milliseconds, into the maotai
     * folder of external storage, and returns the file's path, or null on an I/O failure. Two
     * saves in the same millisecond use the same name, so the later one replaces the earlier.
     */
    public static String saveImage(Bitmap bmp) {
        try {
            File appDir = new File(Environment.getExternalStorageDirectory(), "maotai");
            if (!appDir.exists()) {
                // If the folder cannot be made, opening the stream below throws
                // FileNotFoundException and the method returns null.
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
