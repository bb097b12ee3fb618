package cc.sylerel.framework.util;

import android.util.Log;

/**
 * The SDK's log, under one tag unless a caller names its own.
 */
public class AKLogUtil {
	private static final String TAG = "AkSDK";

	/**
	 * Logs under the fixed SDK tag; the other methods pass the caller's tag through as given.
	 */
	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
