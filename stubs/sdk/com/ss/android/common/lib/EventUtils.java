// Stand-in for the Toutiao AppLog SDK, which no registry serves: see README.md.
// Each event goes to AppLog as "name:fields".
package com.ss.android.common.lib;

import com.ss.android.common.applog.AppLog;

public class EventUtils {
	public static void setRegister(String method, boolean success) {
		AppLog.onEvent("register:" + method + ":" + success);
	}

	public static void setLogin(String method, boolean success) {
		AppLog.onEvent("login:" + method + ":" + success);
	}

	public static void setPurchase(String type, String name, String id, int num, String channel, String currency,
			boolean success, int amount) {
		AppLog.onEvent("purchase:" + id + ":" + num + ":" + currency + ":" + success + ":" + amount);
	}
}
