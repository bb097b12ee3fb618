// Stand-in for the Huawei push SDK, which no registry serves: see README.md.
// Only records that a token was asked for; no Huawei push service runs here.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
	private static int sTokenRequests = 0;

	public static void requestToken(Context context) {
		sTokenRequests++;
	}

	public static int getTokenRequests() {
		return sTokenRequests;
	}
}
