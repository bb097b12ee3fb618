package cc.sylerel.framework.utils;

import android.app.Application;

/**
 * The game's Application, set when the SDK starts.
 */
public class x {
	private static Application sApp;

	public static void init(Application app) {
		sApp = app;
	}

	/**
	 * null until init runs.
	 */
	public static Application app() {
		return sApp;
	}
}
