/*
 * Keeps a queue of APK downloads that survives restarts. Its state lives in the "downloadInfo"
 * SharedPreferences and in serialized PushMessageEntity files in the private "dfs" directory.
 * startDownload either installs an already verified file or queues the URL, persists the entity
 * and hands it to DownloadService. Completion comes back through sMainHandler, which runs the
 * caller's callback, frees the URL, stores the file's MD5 and marks the serialized entity
 * complete. prepare replays the saved files at start-up: it resumes unfinished downloads and posts
 * an install notification for finished but uninstalled ones.
 */
package cc.sylerel.framework.updateplugin.export;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cc.sylerel.framework.updateplugin.DownloadService;
import cc.sylerel.framework.updateplugin.Utils;
import cc.sylerel.framework.updateplugin.entity.NotificationEntity;
import cc.sylerel.framework.updateplugin.entity.PushMessageEntity;
import cc.sylerel.framework.updateplugin.inter.AbsServiceImplement;
import cc.sylerel.framework.utils.ComUtil;
import cc.sylerel.framework.utils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class JDownloadManager {
	
	/**
	 * Preference keys per APK file name: the name itself holds the breakpoint file name, name+"b"
	 * the complete flag and name+"MD5" the hex digest. "downIndex" holds the next serial file
	 * number.
	 */
	static SharedPreferences sSp = null;
	static SharedPreferences.Editor sEditor = null;
	
	/**
	 * URLs queued or in progress. startDownload refuses any URL already here until sMainHandler or
	 * the install shortcut removes it.
	 */
	public static List<String> urls = new ArrayList<String>();
	/**
	 * Each download takes two IDs, one for progress and one for completion. The first takes 0 and
	 * 1, the next 2 and 3.
	 */
	static int notifyId = 0;
	/**
	 * Starts at -2 and rises by one per public startDownload, so calls get -2, -1, 0 and so on.
	 */
	static int sPriority = -2;


	public abstract static class ICompleteCallback {
		public abstract void onComplete(File file);
	}
	
	private static String sSaveJavaBeanFile = "download.obj";
	public static List<String> sActionKeys = new ArrayList<String>();
	public static int sIndex = 0;
	/**
	 * Links each started entity to its serialized file so sMainHandler can rewrite that file with
	 * the complete flag.
	 */
	private static HashMap<PushMessageEntity, File> sPmeFile = new HashMap<PushMessageEntity, File>();

	static {
		for(int i = 0; i < 50; i++) {
			sActionKeys.add("key" + i);
		}
		// Runs on class load, so x.app() must already return the application context.
		sSp = x.app().getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
		sEditor = sSp.edit();
		callbacks = new HashMap<PushMessageEntity, JDownloadManager.ICompleteCallback>();
	}

	/**
	 * 启动最新安装包下载
	 */
	public static void startDownload(String apkUrl, boolean isShowNotification, int type, long fileSize, 
			String notifyTitle, String packageName, ICompleteCallback callBack) {

		String fileName = Utils.getApkName(apkUrl);
		File savePathFile = new File(Environment.getExternalStorageDirectory(),
				fileName);
		
		// 1、判断是否已下载完成了。如果已下载完成了，就不再下载，直接返回
		if(getCompleteMarker(fileName) && savePathFile != null) {
			if(savePathFile.exists() && savePathFile.length() > 0) {
				String savedMd5 = getMD5Marker(fileName);
				if(!"".equals(savedMd5)) {
					String fileMd5 = fileMD5(savePathFile);
					if(fileMd5.equals(savedMd5)) {
						Utils.installPackage(savePathFile);
						Log.e("AkSDK_Update", "JDownloadManager\uff1a\u5b89\u88c5:" + savePathFile.getAbsolutePath());
						urls.remove(apkUrl);
						return;
					}
				}
				
			}
		}
			
		// 2、每次启动是，读取下保存的断点文件路径，没有则创建
		String ts = sSp.getString(fileName, "");
		if(TextUtils.isEmpty(ts)) {
			// Named from the current millisecond time, for example "1700000000000.path". Creating
			// a new name also resets the complete flag, so an earlier success is forgotten.
			ts = System.currentTimeMillis() + ".path";
			sEditor.putString(fileName, ts);
			sEditor.apply();
			setCompleteMarker(fileName, false);
		}
		File tempFile = new File(Environment.getExternalStorageDirectory(),
				ts);
		PushMessageEntity pme = new PushMessageEntity();
		pme.setApkUrl(apkUrl);
		// Forces the lowest bit on: 2 becomes 3 and 3 stays 3.
		type |= 1;
		pme.setDownloadType(type);
		pme.setShowNotification(isShowNotification);
		pme.setFileName(new File(fileName));
		pme.setSaveTargetFile(savePathFile);
		pme.setBreakPointFile(tempFile);
		pme.setFileSize(fileSize);
		pme.setStart(false);// 默认未启动。

		pme.setComplete(false);//默认未下载完成
		
		NotificationEntity ne = new NotificationEntity();
		ne.setDownloadId(notifyId);
		ne.setCompDownloadId(notifyId + 1);
		notifyId += 2;
		ne.setTitle(notifyTitle);
		ne.setPackageName(packageName);
		ne.setPriority(sPriority);
		
		sPriority++;
		
		pme.setNotificationEntity(ne);
		
		startDownload(pme, true, callBack);
	}
	
	/**
	 * 启动已有PushMessageEntity实例。
	 */
	private static void startDownload(PushMessageEntity pme, boolean writeJavaBean, ICompleteCallback callBack) {
		// Passes no target file; the writeJavaBean path supplies its own.
		startDownload(pme, writeJavaBean, null, callBack);
	}
	

	/**
	 * 主函数，针对已有PushMessageEntity实例的多安装包下载
	 */
	private static void startDownload(PushMessageEntity pme, boolean writeJavaBean, File targetFile, ICompleteCallback callBack) {

		// The shared entry point for new requests and for entities replayed by prepare.
		String apkUrl = pme.getApkUrl();

		// 1、如果下载队列中已有了，那么直接返回，不重复下载
		for (String u : urls) {
			if (u.equals(apkUrl)) {
				Log.e("AkSDK_Update", "JDownloadManager: \u4e0b\u8f7d\u961f\u5217\u5df2\u7ecf\u6dfb\u52a0\u8fc7\u4e86\uff1a" + u);
				return;
			}
		}

		Log.e("AkSDK_Update", "JDownloadManager: \u4e0b\u8f7d\u961f\u5217\u6dfb\u52a0\uff1a" + apkUrl);
		urls.add(apkUrl);

		if(writeJavaBean) {
			// 2、写入文件
			File file = saveJavaBean(pme);
			sPmeFile.put(pme, file);
		} else {
			// prepare passes the serial file it read, so the entity is not written a second time.
			if(targetFile != null) {
				sPmeFile.put(pme, targetFile);
			}
		}
		
		// 3、启动服务
		Intent intent = new Intent(x.app(), DownloadService.class);
		JServiceImplement jsi = JServiceImplement.getInstance();
		// The singleton service implementation and the entity travel in the Intent extras, so both
		// must be Serializable or Parcelable.
		intent.putExtra("AbsServiceImplement", jsi);
		intent.putExtra("entity", pme);
		
		// The key is the entity itself. sMainHandler finds the callback only if the message's
		// entity equals this key under PushMessageEntity's equals and hashCode. A null callback is
		// stored as it is.
		callbacks.put(pme, callBack);
		Log.e("AkSDK_Update", "callbacks: size:" + callbacks.size());
		x.app().startService(intent);
		
		Log.e("AkSDK_Update", "\u5f00\u542f\u63a8\u9001\u4e0b\u8f7d\u670d\u52a1");
	}

	static void setCompleteMarker(String fileName, boolean flag) {
		sEditor.putBoolean(fileName + "b", flag);
		sEditor.apply();
	}
	
	static boolean getCompleteMarker(String fileName) {
		return sSp.getBoolean(fileName + "b", false);
	}
	
	static String getMD5Marker(String fileName){
		return sSp.getString(fileName + "MD5", "");
	}
	
	private static HashMap<PushMessageEntity, ICompleteCallback> callbacks;
	
	
	/**
	 * 主线程回调
	 */
	final static Handler sMainHandler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a PushMessageEntity, or the cast throws.
			PushMessageEntity pme = (PushMessageEntity) msg.obj;
			ICompleteCallback callback = callbacks.get(pme);
			if(callback != null) {
				callback.onComplete(pme.getSaveTargetFile());
			}
			
			// 释放对应列表
			urls.remove(pme.getApkUrl());
			// 释放对应列表
			AbsServiceImplement.urls.remove(pme.getApkUrl());
			
			// 1、设置文件md5的值
			String md5 = fileMD5(pme.getSaveTargetFile());
			sEditor.putString(pme.getFileName().getName() + "MD5", md5);
			sEditor.apply();
			
			// 2、对于已下载完成的安装包，要更新序列化类下的complete标记。
			// 主要是针对推送通知需要知道安装包是否下载完成。
			File file = sPmeFile.get(pme);
			// Null when saving the entity failed, so no file is rewritten.
			if(file != null) {
				pme.setComplete(true);
				changeJavaBeanFileMarker(pme, file);
			}
			
		}
	};
	
	/**
	 * Reads in 8192-byte chunks and prints each digest byte as two lowercase hex digits. A byte of
	 * -1 becomes "ff", and the result has 32 characters. Any exception yields "".
	 */
	private static String fileMD5(File file) {
		FileInputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private static void changeJavaBeanFileMarker(PushMessageEntity pme, File file) {
		
		ObjectOutputStream oos = null;
		try {
			// 更改序列化对象保存文件
			oos = new ObjectOutputStream(new FileOutputStream(file));
			// Overwrites the whole file with the updated entity rather than patching a flag.
			oos.writeObject(pme);
			oos.flush();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			Utils.closeStream(oos);
		}
	}

	/**
	 * 保存序列化文件
	 */
	private static File saveJavaBean(PushMessageEntity pme) {
		ObjectOutputStream oos = null;
		File targetFile = null;
		// Next free file number. It goes up only when the write succeeds, but it is saved back in
		// either case.
		int index = sSp.getInt("downIndex", 0);

		try {
			// 保存序列化类
			File baseFile = x.app().getDir("dfs", Context.MODE_PRIVATE);
			// 先去除历史序列化类
			File[] fs = baseFile.listFiles();
			// Deletes at most one older file whose entity equals pme. Files that fail to
			// deserialize are logged and skipped.
			for(File f : fs) {
				FileInputStream in = null;
				try {
					in = new FileInputStream(f);
					ObjectInputStream ois = new ObjectInputStream(in);
					PushMessageEntity pmeObj = (PushMessageEntity) ois.readObject();
					if(pme.equals(pmeObj)) {
						f.delete();
						break;
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					Utils.closeStream(in);
				}
			}
			
			
			// For example, with downIndex 3 this writes data3.obj and saves 4.
			File file = new File(baseFile, "data" + index + ".obj");
			file.createNewFile();
			
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(pme);
			oos.flush();
			
			index++;
			targetFile = file;
			
			Log.e("AkSDK_Update", "\u5e8f\u5217\u5316\u5bf9\u8c61\u5199\u5165\u5b8c\u6bd5");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			Utils.closeStream(oos);
			sEditor.putInt("downIndex", index);
			sEditor.apply();
		}
		// Null if anything above threw.
		return targetFile;
	}
	
	
	/**
	 * 准备下载、通知。
	 */
	public static void prepare() {
		Log.e("AkSDK_Update", "prepare() \u51fd\u6570 \u521d\u59cb\u5316\u88ab\u8c03\u7528\u4e86\u3002");
		// 1、获取所有的序列化类文件
		// 1.1、获取 dfs 目录下的序列化文件
		File baseFile = x.app().getDir("dfs", Context.MODE_PRIVATE);
		// Files are read in the order listFiles returns them.
		File[] fs = baseFile.listFiles();
		Log.e("AkSDK_Update", "\u5e8f\u5217\u5316\u6587\u4ef6\u4e2a\u6570\uff1a" + fs.length);
		for(File f : fs) {
			Log.e("AkSDK_Update", "\u5e8f\u5217\u5316\u6587\u4ef6\uff1a" + f.getName());
			FileInputStream in = null;
			try {
				// 对每个序列化文件，首先反序列化成PushMessageEntity
				in = new FileInputStream(f);
				ObjectInputStream ois = new ObjectInputStream(in);
				PushMessageEntity pme = (PushMessageEntity) ois.readObject();
				if(!pme.isComplete()) {// 对未下载完成的任务，启动下载。
					Log.e("AkSDK_Update", "\u53d1\u73b0\u672a\u4e0b\u8f7d\u5b8c\u6210\u7684\u4efb\u52a1\uff1a" + pme.getApkUrl());
					// Resumes with no callback, reusing f as the serial file so completion can
					// update it.
					startDownload(pme, false, f, null);
				} else {
					Log.e("AkSDK_Update", "\u53d1\u73b0\u5df2\u4e0b\u8f7d\u5b8c\u6210\u7684\u4efb\u52a1\uff1a" + pme.getApkUrl());
					// 已下载完成的包先分两种情况：
					// 1、未安装的包。2、已安装的包。
					if(ComUtil.isAppInstalled(x.app(), pme.getNotificationEntity().getPackageName())) {
						Log.e("AkSDK_Update", "\u5df2\u5b89\u88c5\u7684\u5305\u3010\u4e0d\u5f39\u51fa\u901a\u77e5\u3011\uff1a" + pme.getApkUrl());
					} else {
						File file = pme.getNotificationEntity().getDownloadFile();
						String fileName = file.getName();
						// A finished entity stays valid only while its file exists and the
						// complete flag is set. Otherwise the serial file is deleted.
						if(file.exists() && getCompleteMarker(fileName)) {
							// 添加md5的校验
							if(TextUtils.isEmpty(getMD5Marker(fileName))) {
								Log.e("AkSDK_Update", "MD5\u7684\u503c\u4e3a\u7a7a\uff01\u3010\u8bbe\u7f6e\u4e86\u4e0b\u8f7d\u5b8c\u6210\u6807\u8bb0\u3002\u4f46\u6ca1\u6709\u5199\u5165MD5\u503c\u3002\u7279\u6b8a\u5904\u7406\uff1a\u5220\u9664\u5e8f\u5217\u5316\u6587\u4ef6;\u3011");
								// A complete flag without a stored MD5 cannot be verified, so the
								// entity is dropped.
								f.delete();
							} else {
								// 针对已下载完成但未安装的安装包，弹出通知
								Log.e("AkSDK_Update", "\u672a\u5df2\u5b89\u88c5\u7684\u5305\u3010\u5f39\u51fa\u901a\u77e5\u3011\uff1a" + pme.getApkUrl());
								Intent installIntent = new Intent();
								installIntent.setAction("android.intent.action.VIEW");
								installIntent.addCategory("android.intent.category.DEFAULT");
								installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
								installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Request code 0 and FLAG_UPDATE_CURRENT make each notification
								// reuse one PendingIntent, with its extras replaced by the latest
								// install Intent.
								PendingIntent pi = PendingIntent.getActivity(x.app(), 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								@SuppressWarnings("deprecation")
								Notification nf = new Notification.Builder(x.app())

										.setContentTitle("\u4e0b\u8f7d\u5b8c\u6210")
										.setSmallIcon(AbsServiceImplement.iconId)
										.setLargeIcon(AbsServiceImplement.appBitmap)
										.setAutoCancel(true)
										.setContentIntent(pi)
										.build();
								NotificationManager nm = (NotificationManager) x.app().getSystemService(Context.NOTIFICATION_SERVICE);
								int id = pme.getNotificationEntity().getCompDownloadId();
								// Uses the completion ID assigned in startDownload and records it
								// in the shared list.
								AbsServiceImplement.sNotifyIds.add(id);
								nm.notify(id, nf);
							}
						} else {
							Log.e("AkSDK_Update", "\u5df2\u4e0b\u8f7d\u7684\u5b89\u88c5\u5305\u88ab\u5220\u9664\u4e86\uff01\u3010\u5e8f\u5217\u5316\u6587\u4ef6\u5931\u6548\u3002\u5df2\u5220\u9664\u3011");
							f.delete();
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				Utils.closeStream(in);
			}
		}
	}
	
}
