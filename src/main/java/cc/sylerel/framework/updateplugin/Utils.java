/*
 * Static helpers for the update plugin: file names from URLs, MD5 checks of downloaded files,
 * opening the package installer, toasts and network state; every Android call goes through
 * x.app().
 */
package cc.sylerel.framework.updateplugin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import cc.sylerel.framework.utils.x;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Utils {

	/** The file name at the end of the URL's path. */
	public static String getApkName(String url) {
		String path = Uri.parse(url).getPath();
		// Example: a URL whose path is "/files/game.apk" gives "game.apk"; a path ending in "/"
		// gives an empty name, and a URL with no path gives "".
		return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean checkMD5(String md5, File file) {
		// Missing arguments or a missing file count as a mismatch instead of throwing.
		if (md5 == null || file == null || !file.exists()) {
			return false;
		}
		FileInputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte becomes two lowercase hex digits, e.g. byte -1 gives "ff", so an MD5
				// yields 32 characters; equalsIgnoreCase lets an uppercase expected hash match
				// too.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equalsIgnoreCase(md5);
		} catch (Exception e) {
			return false;
		} finally {
			closeStream(in);
		}
	}

	public static void installPackage(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		x.app().startActivity(intent);
	}

	public static void showToast(String msg) {
		Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** 1 on wifi, 0 on another network, -1 without one. */
	public static int getNetWorkState() {
		ConnectivityManager cm = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network or one not yet connected gives -1; a connected network of any type
		// other than wifi, e.g. mobile data, gives 0.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
