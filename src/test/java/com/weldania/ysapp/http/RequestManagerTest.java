/*
 * Checks that RequestManager.get reports back through a RequestListener: onPrepare fires before
 * get returns, and the later success or failure arrives on the main looper carrying the URL and
 * the action id it was given. Got records each callback in plain fields, and the test polls those
 * fields with StandIn.waitFor until both requests have answered.
 */
package com.weldania.ysapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.application.Constants;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	/** What a request handed its RequestListener, and on which thread. */
	static class Got implements RequestListener {
		boolean prepared;
		String result;
		String error;
		String url;
		int actionId;
		boolean onMain;

		@Override
		public void onPrepare() {
			prepared = true;
		}

		@Override
		public void onSuccess(String result, String url, int method) {
			this.result = result;
			answered(url, method);
		}

		@Override
		public void onError(String error, String url, int method) {
			this.error = error;
			answered(url, method);
		}

		/**
		 * Shared by both outcomes, so a non-null url is the signal the test waits on; onMain
		 * compares the calling thread's looper with the main one.
		 */
		private void answered(String url, int method) {
			this.url = url;
			actionId = method;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	/** A notice detail (as NoticeDetailActivity asks for it) and a failing request: each listener gets its answer on the main thread with its actionId. */
	@Test
	public void handsBodyAndErrorToListenerOnMainThread() throws Exception {
		StandIn.server().addNotice("data-rm-1", "data-rm-m1", "到货通知", "您的订单已到货", "2024-05-01 10:00:00");
		String detailUrl = Constants.Net.NOTICE_DETAIL + "data-rm-m1";
		String missingUrl = "https://www.shop-app.example/API/missing.ashx";
		final Got ok = new Got();
		final Got failed = new Got();
		RequestManager.getInstance().get(detailUrl, ok, 3);
		RequestManager.getInstance().get(missingUrl, failed, 4);
		// Checked straight after get with no waiting, so onPrepare must run on the calling thread
		// before get returns.
		assertTrue(ok.prepared && failed.prepared);
		StandIn.waitFor(() -> ok.url != null && failed.url != null);

		assertEquals(detailUrl, ok.url);
		assertEquals(3, ok.actionId);
		assertTrue(ok.onMain);
		assertNull(ok.error);
		// The body is a JSON object whose value field is itself a JSON string, hence the two
		// parses before msgTitle can be read.
		assertEquals("到货通知", JSON.parseObject(JSON.parseObject(ok.result).getString("value")).getString("msgTitle"));

		assertEquals(missingUrl, failed.url);
		assertEquals(4, failed.actionId);
		assertTrue(failed.onMain);
		assertNull(failed.result);
		assertTrue(failed.error.length() > 0);
	}
}
