/*
 * startDownload runs one NetworkManager per new URL on its own thread, with callbacks on the main
 * looper and progress at most every 800 ms. Success cancels the progress notification, sets the
 * completion marker, sends the entity to JDownloadManager.sMainHandler as message 0 and, with
 * notifications on, posts a tap-to-install notification. Failure, pause and error cancel the
 * notification and drop the URL from both lists.
 */
package cc.sylerel.framework.updateplugin.export;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cc.sylerel.framework.updateplugin.core.NetworkManager;
import cc.sylerel.framework.updateplugin.entity.NotificationEntity;
import cc.sylerel.framework.updateplugin.entity.PushMessageEntity;
import cc.sylerel.framework.updateplugin.inter.AbsServiceImplement;
import cc.sylerel.framework.utils.x;

import java.io.File;
import java.io.Serializable;

/**
 * Downloads the pushed APKs that JDownloadManager queues, with their notifications; a finished
 * file gets its completion marker and goes back to JDownloadManager.sMainHandler.
 */
public class JServiceImplement extends AbsServiceImplement {
	private static final long serialVersionUID = 1L;
	private static final JServiceImplement INSTANCE = new JServiceImplement();

	public static JServiceImplement getInstance() {
		return INSTANCE;
	}

	@Override
	public void startDownload(Serializable entity) {
		final PushMessageEntity pme = (PushMessageEntity) entity;
		final String url = pme.getApkUrl();
		// The URL leaves this list only on failure, pause or error, so after a success the same
		// URL is not fetched again in this process.
		if (urls.contains(url)) {
			return;
		}
		urls.add(url);
		pme.setStart(true);
		final NotificationEntity ne = pme.getNotificationEntity();
		final NetworkManager manager = new NetworkManager(url, pme.getSaveTargetFile(), pme.getFileSize());
		manager.setState(0);
		manager.setTempFile(pme.getBreakPointFile());
		// The main looper makes every listener call below run on the main thread, where the
		// notification and handler calls happen.
		manager.setLooper(Looper.getMainLooper());
		manager.setSendTime(800);
		manager.setOnDownloadListener(new NetworkManager.DownloadListener() {
			@Override
			public void onDownloadListener(long totalSize, long downloadsIze) {
				if (pme.isShowNotification() && totalSize > 0) {
					// Percent is computed in long arithmetic, e.g. 250 of 1000 bytes gives 25; the
					// totalSize > 0 test keeps it from dividing by zero.
					showNotification(ne.getDownloadId(), new Notification.Builder(x.app())
							.setProgress(100, (int) (downloadsIze * 100 / totalSize), false));
				}
			}

			@Override
			public void onSuccess(File file) {
				cancel(ne.getDownloadId());
				ne.setDownloadFile(file);
				// The marker is keyed by the file's bare name, not its full path.
				JDownloadManager.setCompleteMarker(pme.getFileName().getName(), true);
				JDownloadManager.sMainHandler.obtainMessage(0, pme).sendToTarget();
				if (pme.isShowNotification()) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The id is added to the shared sNotifyIds list before the notification is
					// posted.
					sNotifyIds.add(ne.getCompDownloadId());
					showNotification(ne.getCompDownloadId(), new Notification.Builder(x.app()).setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(x.app(), 0, install, PendingIntent.FLAG_IMMUTABLE)));
				}
			}

			@Override
			public void onFail(Throwable e) {
				stopped();
			}

			@Override
			public void onPause() {
				stopped();
			}

			@Override
			public void onError() {
				stopped();
			}

			private void stopped() {
				cancel(ne.getDownloadId());
				urls.remove(url);
				// Both lists must drop the URL, or a later start for it would be skipped at the
				// contains check above.
				JDownloadManager.urls.remove(url);
			}

			@SuppressWarnings("deprecation")
			private void showNotification(int id, Notification.Builder builder) {
				Notification notification = builder.setContentTitle(ne.getTitle()).setSmallIcon(iconId)
						.setLargeIcon(appBitmap).build();
				((NotificationManager) x.app().getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
			}

			private void cancel(int id) {
				((NotificationManager) x.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				manager.downloadFile();
			}
		}).start();
	}
}
