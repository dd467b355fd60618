package com.weldania.ysapp.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.weldania.ysapp.R;
import com.weldania.ysapp.zxing.MipcaActivityCapture;
import com.weldania.ysapp.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描的消息处理: runs on the main thread and hands preview frames to a decode thread. A decoded
 * frame goes to {@link MipcaActivityCapture#handleDecode(Result, Bitmap)}; after a miss the next
 * frame is requested. Auto focus repeats while the preview runs.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW: scanning; SUCCESS: a code was read, and frame and focus requests stop until
	 * restartPreviewAndDecode; DONE: after quitSynchronously, nothing starts again.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;
	/** Size of the frame being decoded (decode thread only), to place the possible result points. */
	private int frameWidth, frameHeight;

	/**
	 * @param decodeFormats formats to look for; null = every format zxing reads
	 * @param characterSet  character set of the codes; null = zxing's guess
	 */
	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				// Runs on the decode thread during decode(), after frameWidth/frameHeight are set.
				// Dividing gives fractions 0..1, which ViewfinderView scales to its own size.
				CaptureActivityHandler.this.activity.getViewfinderView().addPossibleResultPoint(
						new ResultPoint(point.getX() / frameWidth, point.getY() / frameHeight));
			}
		});
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);

		// Decoding runs on this thread so the main thread stays free; multiFormatReader is only
		// used here.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};

		// Starting in SUCCESS lets restartPreviewAndDecode, which only acts in that state, start
		// the first scan.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// The focus loop only goes on while scanning; after a read or a quit the chain of
			// requests ends here.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decode_succeeded:
			// Leaving PREVIEW here stops the focus loop and the frame requests until
			// restartPreviewAndDecode.
			state = State.SUCCESS;
			Bitmap barcode = message.getData().getParcelable("barcode_bitmap");
			activity.getViewfinderView().drawResultBitmap(barcode);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// Only one frame is asked for after each miss, so at most one frame is on its way to
			// the decode thread.
			if (state == State.PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			}
			break;
		}
	}

	/** Stops the preview and the decode thread; no message of this handler arrives afterwards. */
	public void quitSynchronously() {
		// DONE first, so a message still handled before the removals below starts no new frame or
		// focus request.
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Once join returns, the decode thread posts nothing more, so the removals below also
			// catch its last messages. If interrupted, it goes on without waiting.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	/** Scans again after a code was read. */
	public void restartPreviewAndDecode() {
		// A call while scanning or after quitSynchronously is ignored.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}

	/** Decode thread: reads one frame and answers decode_succeeded or decode_failed. */
	private void decode(byte[] data, int width, int height) {
		// The camera delivers landscape frames; turn the luminance (Y) plane a quarter clockwise,
		// as the preview is shown, so that codes read as they appear on the portrait screen.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Source pixel (x, y) becomes row x, column height - 1 - y. For a 640 x 480 frame,
				// pixel (0, 0) lands at index 479, the end of the first rotated row.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// The rotated frame is height wide and width tall: 640 x 480 becomes 480 x 640.
		frameWidth = height;
		frameHeight = width;
		// Only the luminance plane is in rotated; the whole frame is searched, with no crop.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, frameWidth, frameHeight, 0, 0,
				frameWidth, frameHeight, false);
		Result result = null;
		try {
			result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Cleared after every frame, hit or miss, so no state carries over to the next one.
			multiFormatReader.reset();
		}
		if (result != null) {
			Message message = obtainMessage(R.id.decode_succeeded, result);
			// The thumbnail comes from the rotated source, so it matches the portrait preview it
			// is drawn over.
			int[] pixels = source.renderThumbnail();
			int w = source.getThumbnailWidth();
			int h = source.getThumbnailHeight();
			message.getData().putParcelable("barcode_bitmap",
					Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888));
			// obtainMessage on this handler delivers the result on the main thread.
			message.sendToTarget();
		} else {
			obtainMessage(R.id.decode_failed).sendToTarget();
		}
	}
}
