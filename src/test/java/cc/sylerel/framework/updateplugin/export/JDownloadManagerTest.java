/*
 * Tests how JDownloadManager queues pushed APK downloads through DownloadService, skips repeated
 * requests and picks up saved tasks again in prepare. startDownload does not download by itself:
 * it starts the service with an intent, which the tests take from Robolectric's started-service
 * queue and run by hand through run(). callback collects each finished file. Sdk.start also starts
 * a push service, so each test empties that queue first, and the next intent seen is then the
 * download's.
 */
package cc.sylerel.framework.updateplugin.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cc.sylerel.framework.updateplugin.DownloadService;
import cc.sylerel.framework.updateplugin.entity.PushMessageEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Sdk;
import testsupport.SdkTest;

public class JDownloadManagerTest extends SdkTest {
	private final List<File> done = new ArrayList<File>();
	/**
	 * Records each completed file in order, and the tests wait for done to become non-empty.
	 */
	private final JDownloadManager.ICompleteCallback callback = new JDownloadManager.ICompleteCallback() {
		@Override
		public void onComplete(File file) {
			done.add(file);
		}
	};

	/**
	 * Takes the next started-service intent, or null when the queue is empty, so each call uses
	 * one up.
	 */
	private static Intent nextService() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedService();
	}

	private static void run(Intent service) {
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// Builds the service with the intent and delivers one start command, which begins the
		// download.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void aPushedApkDownloadsThroughTheServiceOnceAndIsThenInstalledStraightAway() throws Exception {
		Sdk.start();
		while (nextService() != null) {
			// the push service the SDK's start asked for
		}
		byte[] body = new byte[120000];
		String url = Sdk.serveApk("push" + System.nanoTime() + ".apk", body);
		JDownloadManager.startDownload(url, true, 1, body.length, "新游戏", "com.pushed.one", callback);
		Intent service = nextService();
		// A second call for the same URL before the service has run must not start another
		// service.
		JDownloadManager.startDownload(url, true, 1, body.length, "新游戏", "com.pushed.one", callback);
		assertNull("already queued", nextService());

		run(service);
		Sdk.waitFor(() -> !done.isEmpty());
		assertArrayEquals(body, Files.readAllBytes(done.get(0).toPath()));
		// Lets work posted after completion finish before the repeat call.
		Sdk.idle();

		// Once the file is finished, a third call starts no service and opens the installer on the
		// saved file straight away.
		JDownloadManager.startDownload(url, true, 1, body.length, "新游戏", "com.pushed.one", callback);
		assertNull(nextService());
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(done.get(0).getAbsolutePath(), installer.getData().getPath());
	}

	@Test
	public void prepareRestartsUnfinishedTasksAndNotifiesFinishedUninstalledOnes() throws Exception {
		Sdk.start();
		while (nextService() != null) {
			// the push service the SDK's start asked for
		}
		File dfs = RuntimeEnvironment.getApplication().getDir("dfs", Context.MODE_PRIVATE);
		// An empty .obj file in the dfs directory, which prepare must get past while still
		// handling the valid tasks.
		assertTrue("an old unreadable task file", new File(dfs, "broken.obj").createNewFile());
		byte[] body = new byte[60000];
		String finished = Sdk.serveApk("fin" + System.nanoTime() + ".apk", body);
		JDownloadManager.startDownload(finished, false, 1, body.length, "完成", "com.pushed.two", callback);
		run(nextService());
		Sdk.waitFor(() -> !done.isEmpty());
		// This task points at a name that is never served, so its download fails and urls drops
		// it.
		String unfinished = "http://127.0.0.1:" + standin.StandInBackend.PORT + "/files/gone" + System.nanoTime() + ".apk";
		JDownloadManager.startDownload(unfinished, false, 1, 10, "未完成", "com.pushed.three", null);
		run(nextService());
		// Waits until the failed URL leaves urls, then idles so queued work settles before prepare
		// runs.
		Sdk.waitFor(() -> !JDownloadManager.urls.contains(unfinished));
		Sdk.idle();

		// prepare must restart only the unfinished task, carrying its entity in the intent extra
		// entity, and start nothing else.
		JDownloadManager.prepare();
		Intent restarted = nextService();
		assertEquals(unfinished, ((PushMessageEntity) restarted.getSerializableExtra("entity")).getApkUrl());
		assertNull(nextService());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		int completed = 0;
		// Counts notifications titled 下载完成. Exactly one means the finished but uninstalled APK was
		// announced once.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if ("下载完成".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				completed++;
			}
		}
		assertEquals(1, completed);
		// The restarted URL is back in urls, which marks it as queued again.
		assertTrue(JDownloadManager.urls.contains(unfinished));
	}
}
