/*
 * Drives the scanner screen as its callers open it, in single-scan mode and in continuous mode.
 * The camera's preview frames are written by hand: show paints a QR code into a white frame and
 * hands it to the preview callback of the camera that CameraManager holds, so open must come
 * before any show. Assertions check the torch, the result Intent, the vibration, the list and
 * count of collected codes, and the toasts for refused codes. Every test calls open, and the
 * @After method relies on that, because it tears down the controller that open stores.
 */
package com.weldania.ysapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.zxing.MipcaActivityCapture;
import com.weldania.ysapp.zxing.camera.CameraManager;

/** The scanner: one scan returns its text; the continuous mode collects codes. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private final Context ct = RuntimeEnvironment.getApplication();
	private ActivityController<MipcaActivityCapture> controller;

	@Before
	public void beepPlays() {
		// the device's media player knows the beep
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	@After
	public void closeCamera() {
		// Releases the activity, and with it the camera, through the lifecycle. If a test never
		// called open, controller would be null here.
		controller.pause().stop().destroy();
	}

	/** Opens the scanner as its caller does; the preview surface is there. */
	private MipcaActivityCapture open(Intent intent) {
		controller = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
		MipcaActivityCapture a = controller.get();
		// The camera is opened from surfaceCreated, so the preview surface must be created by hand
		// before camera() or show can find a camera.
		a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
		return a;
	}

	private static Camera camera() {
		// Reads the private camera field of the CameraManager singleton. It is set only after
		// open.
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** The camera delivers one preview frame (NV21, preview size) holding text as a QR code. */
	private static void show(String text) throws Exception {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// An NV21 frame has a luminance plane of width*height bytes followed by interleaved chroma
		// of half that size. For a 640x480 preview this is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma. The next fill makes the whole luminance plane white (255).
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// Centres the 300x300 code. For 640x480, left = 170 and top = 90. The preview must be at
		// least 300 pixels in each dimension, or the index below falls outside the luminance
		// plane.
		int left = (size.width - 300) / 2;
		int top = (size.height - 300) / 2;
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (code.get(x, y)) {
					// Dark modules get luminance 0. Only the luminance plane is touched.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera()).invokePreviewCallback(frame);
	}

	private static void showAndWaitForToast(String text) throws Exception {
		// The count is taken before the scan, so the wait needs a new toast and not one shown
		// earlier.
		int toasts = ShadowToast.shownToastCount();
		show(text);
		StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Scan from a tab (ShouYe v_sao): beep and vibration, RESULT_OK with the text as "result"; the torch toggles. */
	@Test
	public void singleScanReturnsText() throws Exception {
		final MipcaActivityCapture a = open(new Intent(ct, MipcaActivityCapture.class));
		TextView light = a.findViewById(R.id.open_light);
		light.performClick();
		assertEquals("torch", camera().getParameters().getFlashMode());
		assertEquals("关闭", light.getText().toString());
		light.performClick();
		assertEquals("off", camera().getParameters().getFlashMode());

		show("https://www.shop.example/p?id=7");
		// The result arrives after the frame is decoded, so the test waits for finish before
		// reading the result.
		StandIn.waitFor(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("https://www.shop.example/p?id=7", shadowOf(a).getResultIntent().getStringExtra("result"));
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	/**
	 * Continuous mode (orderCheck): each code keeps its last run of 16+ digits; codes already given (HCode) or
	 * scanned twice and codes without such a run are refused; save returns the new codes as "code", result 1.
	 */
	@Test
	public void continuousScanCollectsCodes() throws Exception {
		MipcaActivityCapture a = open(new Intent(ct, MipcaActivityCapture.class).putExtra("iscontinue", "continue")
				.putExtra("HCode", "1111222233334444"));
		final TextView count = a.findViewById(R.id.codetext);
		// The label ends in a run of 19 digits, which is kept. The short "12" is not.
		show("防伪码12:1234567890123456789");
		StandIn.waitFor(() -> count.getText().toString().equals("已扫码2个"));
		// Only the 17-digit run after code= qualifies. The "1" of s=1 is too short.
		show("https://www.shop.example/c?s=1&code=98765432109876543");
		StandIn.waitFor(() -> count.getText().toString().equals("已扫码3个"));
		ListView list = a.findViewById(R.id.codeList);
		// The code scanned second is at position 0.
		assertEquals("98765432109876543", list.getAdapter().getItem(0));

		// The same code again is refused with a toast, and the count stays at three.
		showAndWaitForToast("1234567890123456789");
		assertEquals("1234567890123456789码已存在!", ShadowToast.getTextOfLatestToast());
		// The code passed as HCode is refused even though it was never scanned here.
		showAndWaitForToast("sn:1111222233334444");
		assertEquals("1111222233334444码已存在!", ShadowToast.getTextOfLatestToast());
		// A 15-digit run is one short of 16, so the code counts as invalid.
		showAndWaitForToast("123456789012345 abc");
		assertEquals("无效二维码，请扫防伪码", ShadowToast.getTextOfLatestToast());
		assertEquals("已扫码3个", count.getText().toString());

		a.findViewById(R.id.tv_save).performClick();
		assertEquals(1, shadowOf(a).getResultCode());
		// The saved string holds only the two scanned codes, in scan order, each followed by a
		// comma. HCode is not part of it.
		assertEquals("1234567890123456789,98765432109876543,",
				shadowOf(a).getResultIntent().getStringExtra("code"));
		assertTrue(a.isFinishing());
	}
}
