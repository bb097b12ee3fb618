/*
 * Handles the broadcasts sent when a push notification is clicked or cleared. On a click it reads
 * the PushBean extra and reports the click to the server through dkmHttp.SdkPush. It then acts on
 * the bean's type: it opens an H5 game page, opens a notice page with a game page, downloads or
 * launches a game, or reopens the host app. A download prompt on a non-wifi network is handed to
 * PushDownLoadTipsActivity with the same bean. The cleared action is received but does nothing.
 */
package com.sylerel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.updateplugin.Utils;
import cc.sylerel.framework.updateplugin.export.JDownloadManager;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.AppInfo;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.framework.utils.ComUtil;

import com.sylerel.model.PushBean;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package manager is only used by the branches that launch an installed package or the
		// host app.
		PackageManager pm = context.getPackageManager();
		String action = intent.getAction();
		Intent open = null;
		// The bean is read before the action is checked, and the clicked path uses it without a
		// null check, so every clicked intent has to carry the "pushbean" extra.
		PushBean pushbean = (PushBean) intent.getSerializableExtra("pushbean");
		if (action.equals("notification_clicked")) {// 用户点击通知栏通知时触发
			// The report carries just the message id and the fixed type "5", which marks a click.
			final SortedMap<String, String> sdkParam = new TreeMap<String, String>();
			sdkParam.put("msg_id", pushbean.getMessageID() + "");
			sdkParam.put("type", "5");
			// The navigation below does not wait on or depend on this callback; only success is
			// logged, and failures and messages are ignored.
			dkmHttp.SdkPush(sdkParam, AkSDKConfig.sUid, AkSDKConfig.sUserName,
					null, new dkmHttp.HttpCallback() {
						@Override
						public void onSuccess(JSONObject response) {
							AKLogUtil.d("notification_clicked dkmHttp.SdkPush");
						}

						@Override
						public void onMessage(String response) {

						}

						@Override
						public void onFail(JSONObject response) {

						}

						@Override
						public void onComplete() {

						}
					});
			// Only types 1 to 4 do anything more; any other value ends after the click report.
			int pushType = pushbean.getType();
			switch (pushType) {

			case 1:// h5游戏url
				Intent h5Intent = new Intent(context, PushH5WebActivity.class);
				h5Intent.putExtra("pushh5weburl", pushbean.getH5GameUrl());
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity, so the activity has to start in a new task.
				h5Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(h5Intent);

				break;
			case 2:// 通告和h5游戏url
				Intent webIntent = new Intent(context, PushWebActivity.class);
				webIntent.putExtra("pushweburl", pushbean.getH5NoticeUrl());
				webIntent.putExtra("pushh5weburl", pushbean.getH5GameUrl());
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);

				break;
			case 3:
				// These fields are read once and shared by both click modes below.
				int gameDownLoadType = pushbean.getGameDownLoadType();
				String gameDownLoadUrl = pushbean.getGameDownLoadUrl();
				int gameDownLoadClick = pushbean.getGameDownLoadClick();
				int gameDownLoadShow = pushbean.getGameDownLoadShow();
				String packageName = pushbean.getPackageName();
				int size = pushbean.getSize();
				String gameDownLoadTitle = pushbean.getGameDownLoadTitle();
				// The notification flag becomes true only when gameDownLoadShow is 1; a value of 2
				// or any other value leaves it false.
				boolean isShowNotification = false;
				if (gameDownLoadClick == 1) {
					if (!ComUtil.isAppInstalled(context, packageName)) {
						if (gameDownLoadShow == 1) {
							isShowNotification = true;
						} else if (gameDownLoadShow == 2) {
							isShowNotification = false;
						}
						// The bean's download type is mapped to the downloader's type: 1 gives 3,
						// 2 gives 1, and anything else gives 0.
						int type = 0;
						if (gameDownLoadType == 1) {
							type = 3;
						} else if (gameDownLoadType == 2) {
							type = 1;
						}

						// The network is checked only when both show and download type are set;
						// every other combination starts the download at once on any network.
						if (gameDownLoadShow == 1 && gameDownLoadType == 2) {// 如果提示并且是wifi状态，，，按照wifi下载提示下载
							if (Utils.getNetWorkState() == 1) {// wifi
								JDownloadManager.startDownload(gameDownLoadUrl,
										isShowNotification, type, size,
										gameDownLoadTitle, packageName, null);
							} else {
								// On a non-wifi network the whole bean goes to the tips activity,
								// which asks the user and starts its own download.
								Intent downloadTipsIntent = new Intent(context,
										PushDownLoadTipsActivity.class);
								downloadTipsIntent.putExtra("pushbean",
										pushbean);
								downloadTipsIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(downloadTipsIntent);

							}
						} else {
							JDownloadManager.startDownload(gameDownLoadUrl,
									isShowNotification, type, size,
									gameDownLoadTitle, packageName, null);
						}
					} else {
						// If the game is already installed, it is launched instead of downloaded.
						// RESET_TASK_IF_NEEDED brings its existing task forward.
						Intent start = pm
								.getLaunchIntentForPackage(packageName);
						start.addCategory(Intent.CATEGORY_LAUNCHER);
						start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(start);

					}

				} else if (gameDownLoadClick == 2) {
					// Click mode 2 repeats mode 1's install check, flag mapping and wifi decision;
					// click values other than 1 or 2 do nothing.
					if (!ComUtil.isAppInstalled(context, packageName)) {
						if (gameDownLoadShow == 1) {
							isShowNotification = true;
						} else if (gameDownLoadShow == 2) {
							isShowNotification = false;
						}
						int type = 0;
						if (gameDownLoadType == 1) {
							type = 3;
						} else if (gameDownLoadType == 2) {
							type = 1;
						}

						if (gameDownLoadShow == 1 && gameDownLoadType == 2) {// 如果提示并且是wifi状态，，，按照wifi下载提示下载
							if (Utils.getNetWorkState() == 1) {// wifi
								JDownloadManager.startDownload(gameDownLoadUrl,
										isShowNotification, type, size,
										gameDownLoadTitle, packageName, null);

							} else {
								Intent downloadTipsIntent = new Intent(context,
										PushDownLoadTipsActivity.class);
								downloadTipsIntent.putExtra("pushbean",
										pushbean);
								downloadTipsIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(downloadTipsIntent);

							}
						} else {
							JDownloadManager.startDownload(gameDownLoadUrl,
									isShowNotification, type, size,
									gameDownLoadTitle, packageName, null);
						}
					} else {
						Intent start = pm
								.getLaunchIntentForPackage(packageName);
						start.addCategory(Intent.CATEGORY_LAUNCHER);
						start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(start);
					}
				}
				break;
			case 4: // 打开当前应用
				// Case 4 relaunches the host app by the package name that AppInfo reports.
				open = pm.getLaunchIntentForPackage(AppInfo.getAppPackage());
				open.addCategory(Intent.CATEGORY_LAUNCHER);
				open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(open);

				break;

			default:
				break;
			}

		} else if (action.equals("notification_cancelled")) {// 用户清除通知栏通知时触发

        }

	}

}
