// Stand-in for the Getui push SDK, which no registry serves: see README.md.
// The real service keeps the push connection; here it only runs, as nothing pushes.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
