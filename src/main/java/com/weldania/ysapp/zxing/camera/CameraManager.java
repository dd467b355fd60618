package com.weldania.ysapp.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫描用的相机: opens the back camera on the preview surface, starts and stops the preview, hands
 * single preview frames and auto-focus results to a Handler, and switches the torch.
 */
public final class CameraManager {

	/** Pause between two auto-focus requests. */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	/**
	 * Created once by init(); get() returns null until init() has run.
	 */
	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Opens the camera on the given surface; does nothing while it is already open. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call keeps the first surface and does not reopen the camera.
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		camera.setPreviewDisplay(holder);
		// 扫描界面是竖屏: the preview is turned upright here, the frames in CaptureActivityHandler
		camera.setDisplayOrientation(90);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Releasing the camera ends its preview, so the flag is reset with it.
			previewing = false;
		}
	}

	public void startPreview() {
		// The flag keeps startPreview and stopPreview from being called twice in a row on the
		// camera.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first drops a pending frame request, so no frame
			// arrives after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to the handler as message {@code what}: obj = the frame (NV21),
	 * arg1/arg2 = its width/height (the preview size of Camera.Parameters).
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// One frame per request; the camera must be open, as camera is used without a check.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// The size is that of the landscape sensor frame; CaptureActivityHandler rotates
				// it.
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}

	/** Focuses once; message {@code what} (obj = Boolean success) follows a moment after. */
	public void requestAutoFocus(final Handler handler, final int what) {
		camera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				// The delay paces the loop: the handler asks for the next focus only on this
				// message, so about one request per 1.5 s.
				handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
			}
		});
	}

	/** 开灯 */
	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/** 关灯 */
	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		// Does nothing while the camera is closed.
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
