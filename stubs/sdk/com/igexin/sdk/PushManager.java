// Stand-in for the Getui push SDK, which no registry serves: see README.md.
// initialize starts the game's push service; registerPushIntentService names the service that
// is given payloads and the client id (see GTIntentService).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager sInstance = new PushManager();
	private Class<? extends GTIntentService> mIntentService;

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context, Class<? extends Service> pushService) {
		context.startService(new Intent(context, pushService));
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
		mIntentService = intentService;
	}

	public Class<? extends GTIntentService> getPushIntentService() {
		return mIntentService;
	}
}
