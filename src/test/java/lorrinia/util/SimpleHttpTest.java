/*
 * Exercises SimpleHttp against the test server: a GET that returns a body, downloads by GET and by
 * POST that write a file, and 404 failures. Each call reports through a Got callback, which
 * records what it received, and the test waits until Got.done is true. The upgrade test chains two
 * calls: it reads the upgrade info, then downloads from the URL in that reply, and compares the
 * written file byte for byte with what the server was given.
 */
package lorrinia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.application.YsApplication;
import com.weldania.ysapp.util.StringUtil;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpTest {

	private static final String UPGRADE_INFO = "https://japi.shop-app.example/webapp/temp/autoupgradeGetUpgradeInfo.do?appcode=ysApp&os=0&versiontype=3";

	/** What a SimpleHttp call handed its CallBack. */
	static class Got extends SimpleHttp.CallBack {
		/**
		 * Exactly one of body, file and error is expected to be set per call. done() is true once
		 * any of them is.
		 */
		byte[] body;
		String file;
		Throwable error;
		/**
		 * Holds only the latest progress report, as {total, current}. It is never cleared.
		 */
		long[] loaded;

		boolean done() {
			return body != null || file != null || error != null;
		}

		@Override
		public void onSuccess(byte[] data) {
			body = data;
		}

		@Override
		public void onDownloadSuccess(String filePath) {
			file = filePath;
		}

		@Override
		public void onError(Throwable exp) {
			error = exp;
		}

		@Override
		public void onLoading(long total, long current) {
			loaded = new long[] { total, current };
		}
	}

	/** The upgrade check reads the upgrade info (MainActivity.check), then the APK is downloaded to a file (dliagDown). */
	@Test
	public void readsUpgradeInfoAndDownloadsApk() throws Exception {
		// the installed version, so that screens started later see no update
		String version = YsApplication.application.getVersion();
		byte[] apk = new byte[5000];
		Arrays.fill(apk, (byte) 7);
		// The server is given the installed version, an upgrade note and the 5000-byte APK that
		// later reads must return.
		StandIn.server().setUpgrade(version, "修复问题", false, apk);

		final Got info = new Got();
		new SimpleHttp(UPGRADE_INFO).excGet(info);
		StandIn.waitFor(() -> info.done());
		assertNull(info.error);
		// The body is unescaped with StringUtil.unescape before JSON parsing, and the fields sit
		// under "value".
		JSONObject value = JSON.parseObject(StringUtil.unescape(new String(info.body))).getJSONObject("value");
		assertEquals(version, value.getString("version"));
		assertEquals("修复问题", value.getString("upgradetis"));

		// The target file lives in the app cache, named after the version, for example
		// ysapp1.0.apk for version 1.0.
		File apkFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ysapp" + version + ".apk");
		final Got down = new Got();
		new SimpleHttp(value.getString("url")).excGetDown(apkFile.getPath(), down);
		StandIn.waitFor(() -> down.done());
		assertEquals(apkFile.getPath(), down.file);
		assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
		// The last progress report has current equal to total, meaning all 5000 bytes were
		// counted.
		assertArrayEquals(new long[] { 5000, 5000 }, down.loaded);
	}

	/** A failed request (here 404) reaches onError only, for a read and for a download. */
	@Test
	public void reportsFailuresAsErrors() throws Exception {
		// Only the server is brought up. The test's comment says both paths below answer 404.
		StandIn.server();
		final Got get = new Got();
		new SimpleHttp("https://www.shop-app.example/API/missing.txt").excGet(get);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.apk");
		final Got down = new Got();
		new SimpleHttp("https://www.shop-app.example/download/missing.apk").excGetDown(file.getPath(), down);
		// Both requests run together, and the wait ends only when each has reported.
		StandIn.waitFor(() -> get.done() && down.done());
		assertNull(get.body);
		// The failure arrives as a plain RuntimeException, not a subclass, and the success fields
		// stay null.
		assertEquals(RuntimeException.class, get.error.getClass());
		assertNull(down.file);
		assertEquals(RuntimeException.class, down.error.getClass());
		// length() is 0 for a missing file as well as an empty one, so both outcomes pass.
		assertFalse(file.length() > 0);
	}

	/** A download by POST writes the file it reports. */
	@Test
	public void postDownloadWritesTheFile() throws Exception {
		String version = YsApplication.application.getVersion();
		byte[] apk = new byte[300];
		Arrays.fill(apk, (byte) 5);
		StandIn.server().setUpgrade(version, "", false, apk);
		File apkFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.apk");
		final Got down = new Got();
		// The POST goes to the download path named after the installed version, whose APK was just
		// set on the server.
		new SimpleHttp("https://www.shop-app.example/download/ysapp" + version + ".apk").excPostDown(apkFile.getPath(), down);
		StandIn.waitFor(() -> down.done());
		assertEquals(apkFile.getPath(), down.file);
		assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
	}
}
