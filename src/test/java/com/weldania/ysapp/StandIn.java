package com.weldania.ysapp;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import shopserver.ShopServer;

/** The server stand-in for the tests (one per test JVM, started on first use), and waiting for the app's threads. */
public final class StandIn {
	private static ShopServer server;

	private StandIn() {
	}

	public static synchronized ShopServer server() {
		if (server == null) {
			server = new ShopServer();
			try {
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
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
