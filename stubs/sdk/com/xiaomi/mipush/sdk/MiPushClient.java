// Stand-in for the Xiaomi push SDK, which no registry serves: see README.md.
// Only keeps the app id it was registered with and the alias; no Xiaomi push service runs here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	private static String sAppId;
	private static String sAlias;

	public static void registerPush(Context context, String appId, String appKey) {
		sAppId = appId;
	}

	public static void setAlias(Context context, String alias, String category) {
		sAlias = alias;
	}

	public static String getRegisteredAppId() {
		return sAppId;
	}

	public static String getAlias() {
		return sAlias;
	}
}
