package com.dalterix.areadao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.weldania.ysapp.application.YsApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private final Context ct = RuntimeEnvironment.getApplication();

	/** Waits until the writes queued on YsApplication.dbQueue before this call have run. */
	private static void drainDbQueue() throws InterruptedException {
		// Enqueued after the writes under test; the queue runs entries in order, so the countdown
		// means they are done.
		final CountDownLatch done = new CountDownLatch(1);
		YsApplication.dbQueue.enQueue(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// Bounded, so a stuck queue fails the test instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/**
	 * Used inside queued Runnables, where the checked InterruptedException cannot be thrown.
	 */
	private static boolean awaitQuietly(CountDownLatch latch) {
		try {
			return latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return false;
		}
	}

	/** The value stored in the setting table for (dd, key), or null. */
	private String stored(String dd, String key) {
		// Reads the table directly, not the in-memory value getString returns.
		Cursor c = Setting.getDatabase(ct, Setting.READONLY).rawQuery(
				"select value from setting where dd=? and key=?", new String[] { dd, key });
		try {
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** The chosen area is saved (TMallFragment), read back, written to the database, and removed. */
	@Test
	public void savesReadsPersistsAndRemovesSettings() throws Exception {
		Setting.saveString(ct, "areaCode", "520100");
		assertEquals("520100", Setting.getString(ct, "areaCode", null));

		drainDbQueue();
		// The app's own keys are stored under dd "000".
		assertEquals("520100", stored("000", "areaCode"));
		Setting.saveString(ct, "areaCode", "440300");
		drainDbQueue();
		assertEquals("440300", stored("000", "areaCode"));

		Setting.remove(ct, "areaCode");
		assertEquals("def", Setting.getString(ct, "areaCode", "def"));
		drainDbQueue();
		assertEquals(null, stored("000", "areaCode"));
	}

	/** Each page namespace (dd, the bridge's setItem/getItem/removeItem) keeps its own keys, apart from the app's own ("000"). */
	@Test
	public void keepsNamespacesApart() throws Exception {
		final CountDownLatch go = new CountDownLatch(1);
		// This entry blocks the queue until go counts down, so the saves below stay in memory and
		// are not yet written.
		YsApplication.dbQueue.enQueue(() -> assertTrue(awaitQuietly(go))); // the writes below wait on the queue
		Setting.saveString4Id("dataPageA", ct, "cart", "3");
		Setting.saveString4Id("dataPageB", ct, "cart", "7");
		assertEquals("3", Setting.getStringById(ct, "dataPageA", "cart", ""));
		assertEquals("7", Setting.getStringById(ct, "dataPageB", "cart", ""));
		// Plain getString looks under "000" only, so page keys are not seen.
		assertEquals("无", Setting.getString(ct, "cart", "无"));

		// removed while its save still waits on the queue: it stays removed, also while the queue runs
		final String[] seen = new String[1];
		// Runs after the pending save of "3" and before the write of the removal; it checks that
		// the old save does not bring the value back.
		YsApplication.dbQueue.enQueue(() -> seen[0] = Setting.getStringById(ct, "dataPageA", "cart", ""));
		Setting.remove(ct, "cart", "dataPageA");
		assertEquals("", Setting.getStringById(ct, "dataPageA", "cart", ""));
		go.countDown();
		drainDbQueue();
		// Empty here shows the removed value stayed removed while the earlier save ran.
		assertEquals("", seen[0]);
		assertEquals("", Setting.getStringById(ct, "dataPageA", "cart", ""));
		assertEquals("7", Setting.getStringById(ct, "dataPageB", "cart", ""));
		assertEquals(null, stored("dataPageA", "cart"));
		assertEquals("7", stored("dataPageB", "cart"));
	}

	/** A save before anything has read the settings (the cache not loaded yet) is kept. */
	@Test
	public void savesBeforeAnyRead() throws Exception {
		// Reached by reflection; null makes the save below the first use of the cache.
		Field cache = Setting.class.getDeclaredField("settings");
		cache.setAccessible(true);
		cache.set(null, null); // as in a new process
		Setting.saveString(ct, "areaname", "遵义市");
		assertEquals("遵义市", Setting.getString(ct, "areaname", null));
		drainDbQueue();
		assertEquals("遵义市", stored("000", "areaname"));
	}
}
