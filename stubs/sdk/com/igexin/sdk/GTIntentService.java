// Stand-in for the Getui push SDK, which no registry serves: see README.md.
// The push service starts the registered intent service with EXTRA_ACTION: ACTION_PAYLOAD
// (EXTRA_PAYLOAD bytes, EXTRA_TASK_ID, EXTRA_MESSAGE_ID) or ACTION_CLIENT_ID (EXTRA_CLIENT_ID),
// and each is handed to the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
	public static final String EXTRA_ACTION = "gt_action";
	public static final String ACTION_PAYLOAD = "payload";
	public static final String ACTION_CLIENT_ID = "client_id";
	public static final String EXTRA_PAYLOAD = "gt_payload";
	public static final String EXTRA_TASK_ID = "gt_task_id";
	public static final String EXTRA_MESSAGE_ID = "gt_message_id";
	public static final String EXTRA_CLIENT_ID = "gt_client_id";

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getStringExtra(EXTRA_ACTION);
		if (ACTION_PAYLOAD.equals(action)) {
			onReceiveMessageData(this, new GTTransmitMessage(getPackageName(), intent.getStringExtra(EXTRA_TASK_ID),
					intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD),
					intent.getStringExtra(EXTRA_CLIENT_ID)));
		} else if (ACTION_CLIENT_ID.equals(action)) {
			onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
