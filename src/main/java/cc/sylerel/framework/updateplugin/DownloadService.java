/*
 * Each start command unpacks the implementation and the entity from the Intent extras and calls
 * startDownload on the main thread, so that method must hand long work to another thread.
 */
package cc.sylerel.framework.updateplugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.sylerel.framework.updateplugin.inter.AbsServiceImplement;

/**
 * Runs the download of the "entity" extra with the "AbsServiceImplement" extra.
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null Intent or a missing implementation makes the command a no-op.
		if (intent != null) {
			AbsServiceImplement implement = (AbsServiceImplement) intent.getSerializableExtra("AbsServiceImplement");
			if (implement != null) {
				implement.startDownload(intent.getSerializableExtra("entity"));
			}
		}
		// Not sticky, so the system does not restart the service with a null Intent after killing
		// it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
