package cc.sylerel.framework.updateplugin.inter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;

import cc.sylerel.framework.updateplugin.entity.ApkInfo;
import cc.sylerel.framework.utils.x;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A download that DownloadService runs; it broadcasts its state (0 progress, 1 done, 2 stopped).
 */
public abstract class AbsServiceImplement implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ACTION_DOWNLOAD = "cc.sylerel.updateplugin.DOWNLOAD";

	/** The URLs being downloaded. */
	public static List<String> urls = new ArrayList<String>();
	/**
	 * Small icon of the download notifications; the platform's download-done icon unless changed.
	 */
	public static int iconId = android.R.drawable.stat_sys_download_done;
	public static Bitmap appBitmap = null;
	/** The ids of the notifications posted for finished downloads. */
	public static List<Integer> sNotifyIds = new ArrayList<Integer>();
	/** The receiver registered for ACTION_DOWNLOAD, if any. */
	public static BroadcastReceiver receiver = null;

	/**
	 * Defaults for implementations that support less: state -1, no target check and no APK info.
	 */
	public int getState() {
		return -1;
	}

	public void startDownload() {
	}

	/** Starts the download of the entity that DownloadService was given. */
	public void startDownload(Serializable entity) {
		// By default the entity is ignored and the no-argument startDownload runs.
		startDownload();
	}

	public void pauseDownload() {
	}

	public void restartDownload() {
	}

	public boolean checkTargetFile() {
		return false;
	}

	public ApkInfo getApkInfo() {
		return null;
	}

	public void setApkInfo(ApkInfo apkInfo) {
	}

	public void downloadFile() {
	}

	public void sendBroadcast(int state, float progress, File file) {
		Intent intent = new Intent(ACTION_DOWNLOAD);
		intent.putExtra("state", state);
		intent.putExtra("progress", progress);
		// A missing file is sent as an empty path, never as null.
		intent.putExtra("file", file == null ? "" : file.getAbsolutePath());
		x.app().sendBroadcast(intent);
	}
}
