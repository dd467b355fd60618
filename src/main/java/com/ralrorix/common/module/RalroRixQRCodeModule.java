package com.ralrorix.common.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralrorix.common.activity.qrcode.QRCodeActivity;

/**
 * 二维码扫描模块
 */
public class RalroRixQRCodeModule extends ReactContextBaseJavaModule {
	/**
	 * Request code passed to startActivityForResult when the scanner is opened.
	 */
	private static final int REQUEST_QR_CODE = 10;

	private static final String TAG = "RalroRixQRCodeModule";
	private Promise mPromise;
	/**
	 * Receives results from every activity in the React context; the scanner's result
	 * (REQUEST_QR_CODE) settles the promise of the last scan started.
	 */
	public final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
			Log.v(TAG, "onActivityResult>>" + intent + "," + mPromise);
			if (mPromise != null && requestCode == REQUEST_QR_CODE) {
				// A cancelled scan rejects with "user cancel".
				if (resultCode == Activity.RESULT_CANCELED) {
					//用户取消
					mPromise.reject(String.valueOf(resultCode), "user cancel");

				} else if (resultCode == Activity.RESULT_OK) {
					// A successful scan returns its text as the intent's data URI, which is
					// resolved as a string.
					Uri uri = intent.getData();
					if (uri != null) {
						mPromise.resolve(uri.toString());
					}
				}
				// Cleared so a later activity result cannot settle the same promise again.
				mPromise = null;
			}

		}
	};

	public RalroRixQRCodeModule(ReactApplicationContext reactContext) {
		super(reactContext);
		// The listener has to be registered here, or onActivityResult would never receive the
		// scanner's result.
		reactContext.addActivityEventListener(mActivityEventListener);
	}

	@Override
	public String getName() {
		return "RalroRixQRCode";
	}

	/**
	 * 扫描二维码
	 *
	 * @param title
	 */
	@ReactMethod
	public void startQRCode(String title, Promise promise) {
		// With no current activity the scan cannot start and the promise is rejected.
		Activity activity = getCurrentActivity();
		if (activity == null) {
			promise.reject("-1", "no current activity");
			return;
		}
		// Only one scan is tracked; starting another replaces the pending promise.
		this.mPromise = promise;
		Intent i = new Intent(getReactApplicationContext(), QRCodeActivity.class);
		// The title extra is passed on to QRCodeActivity.
		i.putExtra("title", title);
		activity.startActivityForResult(i, REQUEST_QR_CODE);
	}
}
