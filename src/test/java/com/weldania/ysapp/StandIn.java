package com.weldania.ysapp;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import shopserver.ShopServer;

/** The server stand-in for the tests (started on first use; one at a time holds the port), and waiting for the app's threads. */
public final class StandIn {
	/**
	 * System properties are shared by the class loaders of all sandboxes, so the current holder's
	 * stop action is kept there.
	 */
	private static final String HOLDER = "stand-in.holder";
	private static ShopServer server;

	private StandIn() {
	}

	public static synchronized ShopServer server() {
		if (server == null) {
			// Test classes of another Robolectric sandbox (other shadows or graphics mode) load their own copy of
			// this class: the one holding the port stops its server first.
			Runnable previous = (Runnable) System.getProperties().get(HOLDER);
			if (previous != null) {
				previous.run();
			}
			final ShopServer started = new ShopServer();
			try {
				started.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// This is set only after a successful start. A failed start leaves server null, so the
			// next call tries again.
			server = started;
			System.getProperties().put(HOLDER, new Runnable() {
				@Override
				public void run() {
					started.stop();
					// Clears this copy's field, so its own next call starts a new server.
					server = null;
				}
			});
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline uses the wall clock: idle() runs posted tasks, but the app's threads need
		// real time, hence the 20 ms sleeps.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
