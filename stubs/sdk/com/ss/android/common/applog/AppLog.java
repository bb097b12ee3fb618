// Stand-in for the Toutiao AppLog SDK, which no registry serves: see README.md.
// Keeps what it is given (each AppContext it was started with, the user id, the events) instead
// of reporting it, so a run can see it.
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
	private static final List<AppContext> sInits = new ArrayList<AppContext>();
	private static String sUserUniqueId;
	private static final List<String> sEvents = new ArrayList<String>();

	public static void init(Context context, AppContext appContext) {
		sInits.add(appContext);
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
		if (!sInits.isEmpty()) {
			sEvents.add(event);
		}
	}

	public static List<AppContext> getInits() {
		return sInits;
	}

	public static String getUserUniqueID() {
		return sUserUniqueId;
	}

	public static List<String> getEvents() {
		return sEvents;
	}
}
