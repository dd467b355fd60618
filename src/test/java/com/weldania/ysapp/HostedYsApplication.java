package com.weldania.ysapp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import com.android.volley.RequestQueue;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.http.RequestManager;

/**
 * The app's application under the tests (robolectric.properties): YsApplication itself, and after each test the
 * RequestManager that a new process would not have. Robolectric drops the main looper's messages when a test ends, so
 * a Volley answer still waiting there would keep its URL "in flight" in the old queue, and the next request for that
 * URL would wait for it for ever.
 */
public class HostedYsApplication extends YsApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	/**
	 * Stops the singleton's Volley queue and clears the singleton, so the next test's first
	 * request builds a new manager and queue.
	 */
	@Override
	public void afterTest(Method method) {
		try {
			Field instance = RequestManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			RequestManager manager = (RequestManager) instance.get(null);
			// No RequestManager was made in this test, so there is nothing to stop.
			if (manager != null) {
				Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
				queue.setAccessible(true);
				((RequestQueue) queue.get(manager)).stop();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// A renamed field fails the run rather than leaving the old queue in place.
			throw new IllegalStateException(e);
		}
	}
}
