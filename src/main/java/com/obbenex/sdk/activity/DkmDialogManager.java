/*
 * Creates the dialog for an id and, for login and register, stores the open time in staPublic and
 * notifies every statistics plugin. For ids 1 to 3 it then closes the other two before showing the
 * new one. dismiss removes and closes a recorded dialog, and also releases the shared instances
 * behind the phone register and real-name dialogs.
 */
package com.obbenex.sdk.activity;

import android.app.Dialog;
import android.content.Context;

import cc.raltato.dkm.plugin.staPublic.staPublic;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK's dialogs by id: 1 login, 2 account register, 3 phone register, 8 real-name
 * check. The login and register dialogs take each other's place.
 */
public class DkmDialogManager {
	/**
	 * Holds the shown dialog for each id. Showing the same id again overwrites its entry.
	 */
	private static final Map<Integer, Dialog> sDialogs = new HashMap<Integer, Dialog>();

	public static void show(Context context, int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = new DkmLoginDialog(context);
			staPublic.logintime = System.currentTimeMillis() / 1000;
			for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
				statistics.onLoginInter("");
			}
			break;
		case 2:
		case 3:
			dialog = id == 2 ? new DkmAccountRegisterDialog(context) : DkmMobileRegistertActivity.getInstance(context);
			staPublic.regtime = System.currentTimeMillis() / 1000;
			for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
				statistics.onRegisterInter("");
			}
			break;
		case 8:
			dialog = DkmAuth.getInstance(context);
			break;
		default:
			return;
		}
		// The id <= 3 condition skips this loop for id 8, so the real-name dialog opens over any
		// open login dialog. Showing 2, for example, dismisses 1 and 3.
		for (int other = 1; other <= 3 && id <= 3; other++) {
			if (other != id) {
				dismiss(other);
			}
		}
		sDialogs.put(id, dialog);
		dialog.show();
	}

	public static void dismiss(int id) {
		Dialog dialog = sDialogs.remove(id);
		if (dialog != null) {
			dialog.dismiss();
		}
		// Runs even when no dialog was recorded for the id, so the shared instance is always
		// released.
		if (id == 3) {
			DkmMobileRegistertActivity.DestoryInstance();
		} else if (id == 8) {
			DkmAuth.DestoryInstance();
		}
	}
}
