/*
 * Downloads and installs the update APK described by a shared ApkInfo, reached through a single
 * shared instance. setApkInfo must run first, because the save path, URL, size and MD5 all come
 * from it. downloadFile builds a fresh NetworkManager on each start and has it report back through
 * a listener. The listener forwards each event twice: as a numbered Message to
 * BaseModule.mainHandler, and through sendBroadcast.
 */
package cc.sylerel.framework.updateplugin.core;

import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cc.sylerel.framework.updateplugin.Utils;
import cc.sylerel.framework.updateplugin.entity.ApkInfo;
import cc.sylerel.framework.updateplugin.inter.AbsServiceImplement;
import cc.sylerel.framework.updateplugin.inter.Constant;

import java.io.File;

public class ServiceImplement extends AbsServiceImplement {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when no download is running. It is replaced on each start and cleared on pause,
	 * and getState reads it.
	 */
	private NetworkManager mNetworkManager;

	private ApkInfo mApkInfo;

	/**
	 * Created eagerly and paired with the private constructor, so every caller shares one set of
	 * fields.
	 */
	private static final ServiceImplement INSTANCE = new ServiceImplement();

	private File mSavePathFile;

	private ServiceImplement() {

	}

	public static ServiceImplement getInstance() {
		return INSTANCE;
	}

	@Override
	public int getState() {
		// Returns -1 when no manager exists, for example before the first start or after
		// pauseDownload. Otherwise it returns the manager's own state.
		return mNetworkManager != null ? mNetworkManager.getState() : -1;
	}

	@Override
	public void startDownload() {
		// The path is computed only once; checkTargetFile also sets it. mApkInfo must already be
		// set, or this throws.
		if (mSavePathFile == null) {
			mSavePathFile = new File(Environment.getExternalStorageDirectory(),
					Utils.getApkName(mApkInfo.getUrl()));
		}
		// Drops any previous manager so the listener's null check ignores its late events until
		// onPrevious assigns the new one.
		mNetworkManager = null;
		downloadFile();
	}

	@Override
	public void pauseDownload() {
		if (mNetworkManager != null) {
			// State 1 tells the running manager to stop. Clearing the reference afterwards makes
			// getState return -1.
			mNetworkManager.setState(1);
			mNetworkManager = null;
		}
	}

	@Override
	public void restartDownload() {
		startDownload();
	}

	@Override
	public boolean checkTargetFile() {
		// Recomputes the path from the URL and leaves it in mSavePathFile for a later
		// startDownload.
		mSavePathFile = new File(Environment.getExternalStorageDirectory(),
				Utils.getApkName(mApkInfo.getUrl()));
		boolean flag = mSavePathFile.exists();
		// Installs only when the file exists and its MD5 matches. The temp file is then deleted.
		// Any other case returns false without touching files.
		if (flag && Utils.checkMD5(mApkInfo.getMd5(), mSavePathFile)) {
			Constant.TEMP_FILE.delete();
			Utils.installPackage(mSavePathFile);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public ApkInfo getApkInfo() {
		return mApkInfo;
	}

	@Override
	public void setApkInfo(ApkInfo apkInfo) {
		this.mApkInfo = apkInfo;
	}

	@Override
	public void downloadFile() {
		Log.e("AkSDK_Update", "ServiceImplement -> downloadFile:"
				+ mSavePathFile.getAbsolutePath());
		new MyAsyncTask() {

			@Override
			public void onWorkThread() {
				// Uses the manager that onPrevious assigns, so onPrevious must run before this.
				mNetworkManager.downloadFile();
			}

			@Override
			public void onPrevious() {
				// Configured in order: state 0 (running), the temp file, and the main looper for
				// callbacks. Progress is sent with 800 as the send interval.
				mNetworkManager = new NetworkManager(mApkInfo.getUrl(),
						mSavePathFile, mApkInfo.getApkSize());
				mNetworkManager.setState(0);
				mNetworkManager.setTempFile(Constant.TEMP_FILE);
				mNetworkManager.setLooper(Looper.getMainLooper());
				mNetworkManager.setSendTime(800);
				mNetworkManager
						.setOnDownloadListener(new NetworkManager.DownloadListener() {
							@Override
							public void onDownloadListener(long totalSize,
									long downloadSize) {
								// A percentage from 0 to 100, for example 512 of 2048 bytes gives
								// 25.0, and msg.arg1 carries 25.
								float progress = downloadSize * 100.0F
										/ totalSize;
								// The handler gets progress only while a manager exists and its
								// flag is set. The broadcast below is sent regardless.
								if (mNetworkManager != null
										&& mNetworkManager.getFlag()) {
									Message msg = Message.obtain();
									msg.what = 1;
									msg.arg1 = (int) progress;
									if (BaseModule.mainHandler != null) {
										BaseModule.mainHandler
												.sendMessage(msg);
									}
								}
								sendBroadcast(0, progress, null);
							}

							@Override
							public void onFail(Throwable e) {
								e.printStackTrace();
								Message msg = Message.obtain();
								// what 0 marks a failure, and the target file travels with it.
								msg.obj = mSavePathFile;
								msg.what = 0;
								if (BaseModule.mainHandler != null) {
									BaseModule.mainHandler.sendMessage(msg);
								}
								sendBroadcast(2, 0f, null);
							}

							@Override
							public void onSuccess(File file) {
								boolean installSuccess = true;
								// Success is broadcast before the MD5 check. A mismatched file is
								// then deleted, and msg.obj carries false.
								sendBroadcast(1, 0f, file);
								Constant.TEMP_FILE.delete();
								if (Utils.checkMD5(mApkInfo.getMd5(), mSavePathFile)) {
									Utils.showToast("\u4e0b\u8f7d\u6210\u529f");
									Utils.installPackage(mSavePathFile);
								} else {
									installSuccess = false;
									Utils.showToast("\u5b89\u88c5\u5305\u6307\u7eb9\u4e0d\u4e00\u81f4\u3002\u5b89\u88c5\u5931\u8d25");
									mSavePathFile.delete();
								}
								Message msg = Message.obtain();
								msg.what = 3;
								msg.obj = installSuccess;
								if (BaseModule.mainHandler != null) {
									BaseModule.mainHandler.sendMessage(msg);
								}
							}

							@Override
							public void onPause() {
								// Pause and error both use what 2 and broadcast code 2. The
								// broadcast is sent only when a receiver is set.
								Message msg = Message.obtain();
								msg.what = 2;
								if (BaseModule.mainHandler != null) {
									BaseModule.mainHandler.sendMessage(msg);
								}
								if (receiver != null) {
									sendBroadcast(2, 0f, null);
								}
							}

							@Override
							public void onError() {
								Message msg = Message.obtain();
								msg.what = 2;
								if (BaseModule.mainHandler != null) {
									BaseModule.mainHandler.sendMessage(msg);
								}
								if (receiver != null) {
									sendBroadcast(2, 0f, null);
									Log.e("AkSDK_Update",
											"ServiceImplement: \u4e0b\u8f7d\u5730\u5740\u6709\u95ee\u9898");
								}
							}
						});
			}

			@Override
			public void onPost() {

			}
		}.execute();
	}


}
