/*
 * Reads one manifest meta-data value per call as a string, or returns the caller's default. One
 * shared instance serves all callers.
 */
package cc.sylerel.framework.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import cc.sylerel.framework.utils.x;

/**
 * The game's SDK settings: the application's meta-data in AndroidManifest.xml.
 */
public class PlatformConfig {
	private static final PlatformConfig sInstance = new PlatformConfig();

	public static PlatformConfig getInstance() {
		return sInstance;
	}

	public String getData(String key, String defValue) {
		try {
			// The bundle is fetched again on every call and nothing is cached. A missing bundle or
			// key returns defValue. Non-string values pass through String.valueOf, so an integer
			// 1001 comes back as "1001".
			Bundle metaData = x.app().getPackageManager()
					.getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			AKLogUtil.e("PlatformConfig", e.toString());
		}
		return defValue;
	}
}
