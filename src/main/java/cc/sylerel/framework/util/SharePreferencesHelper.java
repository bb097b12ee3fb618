/*
 * Reads or writes one string in a named SharedPreferences file with the caller's mode, through one
 * shared instance.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/**
 * Reads and writes one string in a named preferences file.
 */
public class SharePreferencesHelper {
	private static final SharePreferencesHelper sInstance = new SharePreferencesHelper();

	public static SharePreferencesHelper getInstance() {
		return sInstance;
	}

	public String getCommonPreferences(Context context, int mode, String file, String key, String defValue) {
		return context.getSharedPreferences(file, mode).getString(key, defValue);
	}

	public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
		// apply() commits to memory at once and writes to disk in the background, so no success or
		// failure is reported.
		context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
	}
}
