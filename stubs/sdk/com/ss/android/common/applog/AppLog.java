// Stand-in for the Toutiao AppLog SDK, which no registry serves: see README.md.
// Keeps what it is given (the AppContext it was started with, the user id, the events) instead
// of reporting it, so a run can see it.
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
	private static AppContext sAppContext;
	private static String sUserUniqueId;
	private static final List<String> sEvents = new ArrayList<String>();

	public static void init(Context context, AppContext appContext) {
		sAppContext = appContext;
	}

	public static void setUserUniqueID(String id) {
		sUserUniqueId = id;
	}

	public static void onResume(Context context) {
		onEvent("resume");
	}

	public static void onPause(Context context) {
		onEvent("pause");
	}

	public static void onEvent(String event) {
		if (sAppContext != null) {
			sEvents.add(event);
		}
	}

	public static AppContext getAppContext() {
		return sAppContext;
	}

	public static String getUserUniqueID() {
		return sUserUniqueId;
	}

	public static List<String> getEvents() {
		return sEvents;
	}
}
