/*
 * Reads device and application identity values from system services, the package manager and
 * Build, and turns each null value into "". The IMEI, MAC and package lookups also return "" when
 * they throw. All lookups except the model name go through the Application stored by x.init.
 * Before x.init, x.app() is null: the caught lookups then return "", while getOneDeviceId throws.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cc.sylerel.framework.utils.x;

/**
 * The device's and the application's identity, as strings ("" where the system withholds one).
 */
public class DeviceUtil {
	public static String getImei() {
		// Any exception, such as a denied permission or a null service, becomes "" rather than
		// reaching the caller.
		try {
			TelephonyManager tm = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac() {
		try {
			WifiManager wm = (WifiManager) x.app().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionCode() {
		// A failed package lookup yields null here, so both version getters fall back to "".
		PackageInfo info = packageInfo();
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : orEmpty(info.versionName);
	}

	public static String getDeviceName() {
		return orEmpty(Build.MODEL);
	}

	public static String getOneDeviceId() {
		return orEmpty(Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static PackageInfo packageInfo() {
		try {
			// Flags 0 asks only for the basic package info. NameNotFoundException, or any other
			// failure, returns null.
			return x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
