/*
 * Drives the update service's APK download end to end against the test backend and watches the
 * messages it posts to BaseModule.mainHandler. The setup puts in a handler that records each
 * message's what and keeps the obj of what 3. download() serves a body, gives the service its URL,
 * digest and size, starts it, and waits for message 3 or 2. The tests then check the saved bytes,
 * the digest result carried by message 3, the install intent, the temp file used for resuming, and
 * the HTTP Range header.
 */
package cc.sylerel.framework.updateplugin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.sylerel.framework.updateplugin.entity.ApkInfo;
import cc.sylerel.framework.updateplugin.inter.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Sdk;
import testsupport.SdkTest;

public class ServiceImplementTest extends SdkTest {
	/**
	 * Every what value posted to the handler, in arrival order. The tests treat 1 as progress, 3
	 * as finished and 2 as an error.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * The obj of the what-3 message. The tests expect Boolean TRUE when the digest matched and
	 * FALSE otherwise.
	 */
	private Object finished;

	@Before
	public void listen() throws Exception {
		Sdk.start();
		// Swapping the static handler lets the test see the service's messages, and it is set to
		// null after each test so later posts don't reach a finished test's lists.
		BaseModule.mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
				if (msg.what == 3) {
					finished = msg.obj;
				}
			}
		};
		// Starts with no partial download, so only the resume test, which writes TEMP_FILE itself,
		// takes the resume path.
		Constant.TEMP_FILE.delete();
	}

	@After
	public void stopListening() {
		BaseModule.mainHandler = null;
	}

	private File download(String name, byte[] body, String md5) throws Exception {
		String url = Sdk.serveApk(name, body);
		ServiceImplement update = ServiceImplement.getInstance();
		// A null md5 means the body's real digest is used, while a given one is passed through
		// unchanged.
		update.setApkInfo(new ApkInfo(url, md5 == null ? Sdk.md5(body) : md5, body.length));
		// checkTargetFile must report false, meaning no finished file is in place yet. Names carry
		// nanoTime so earlier runs can't leave one behind.
		assertFalse(update.checkTargetFile());
		update.startDownload();
		// Waits for finish or error, so a failing download ends the wait instead of hanging it.
		Sdk.waitFor(() -> messages.contains(3) || messages.contains(2));
		// The expected file is the served name directly under external storage.
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	@Test
	public void downloadReportsProgressAndInstallsAMatchingApk() throws Exception {
		byte[] body = new byte[300000];
		File apk = download("update" + System.nanoTime() + ".apk", body, null);
		assertTrue(messages.contains(1));
		assertEquals(Boolean.TRUE, finished);
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		// After success the temp file is gone, so a later download starts from byte zero.
		assertFalse(Constant.TEMP_FILE.exists());
	}

	@Test
	public void aWrongMd5DeletesTheApk() throws Exception {
		// Passes a fixed digest instead of the computed one. The service must then report FALSE,
		// delete the file and start no installer.
		File apk = download("bad" + System.nanoTime() + ".apk", new byte[50000], "00000000000000000000000000000000");
		assertEquals(Boolean.FALSE, finished);
		assertFalse(apk.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aPausedDownloadGoesOnFromTheTempFile() throws Exception {
		byte[] body = new byte[200000];
		String name = "resume" + System.nanoTime() + ".apk";
		Sdk.serveApk(name, body);
		// Writes the first 80000 of the 200000 bytes to TEMP_FILE, as a download stopped partway
		// would leave it.
		Constant.TEMP_FILE.getParentFile().mkdirs();
		try (FileOutputStream part = new FileOutputStream(Constant.TEMP_FILE)) {
			part.write(Arrays.copyOf(body, 80000));
		}
		File apk = download(name, body, null);
		// The last Range header the backend saw must start at the temp file's length, 80000, and
		// the joined file must still equal the whole body.
		assertEquals("bytes=80000-", Sdk.backend.ranges.get(Sdk.backend.ranges.size() - 1));
		assertEquals(Boolean.TRUE, finished);
		assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aBadAddressStopsWithoutAFile() throws Exception {
		ServiceImplement update = ServiceImplement.getInstance();
		// A URL the backend does not serve, with an empty digest and a size of 10. The result of
		// checkTargetFile is ignored here.
		update.setApkInfo(new ApkInfo("http://127.0.0.1:" + standin.StandInBackend.PORT + "/files/missing.apk", "", 10));
		update.checkTargetFile();
		update.startDownload();
		Sdk.waitFor(() -> messages.contains(2));
		// Only the error message arrives, never the finish one, and no file is left under the
		// missing name.
		assertFalse(messages.contains(3));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.apk").exists());
	}
}
