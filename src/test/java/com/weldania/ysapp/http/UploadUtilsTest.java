/*
 * Uploads a file through UploadUtils.uploadFile to the StandIn server and checks three things: the
 * server kept exactly one copy under the category, the copy matches byte for byte, and the reply
 * is 1 followed by the stored reference.
 */
package com.weldania.ysapp.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weldania.ysapp.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadUtilsTest {

	/** A photo uploaded as UploadRealNameFileTask sends it is stored whole under its category; the reply is "1" + its reference. */
	@Test
	public void uploadsFileThatServerStores() throws Exception {
		byte[] content = new byte[10000];
		// The fixed seed 3 yields the same 10000 bytes on every run, so a failing comparison can
		// be replayed exactly.
		new Random(3).nextBytes(content);
		String category = "DataRealName";
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Files.write(photo.toPath(), content);
		StandIn.server();
		String reply = UploadUtils.uploadFile(photo, UploadRealNameFileTask.requestURL + category, category);

		Map<String, byte[]> stored = StandIn.server().uploaded(category);
		assertEquals(1, stored.size());
		String ref = stored.keySet().iterator().next();
		assertEquals("1" + ref, reply);
		assertArrayEquals(content, stored.get(ref));
	}
}
