/*
 * Asks the user before downloading a pushed game over a non-wifi connection. It reads the download
 * fields from the PushBean in its launching intent, and the activity closes itself as soon as the
 * dialog goes away.
 */
package com.sylerel.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.updateplugin.export.JDownloadManager;

import com.sylerel.model.PushBean;

public class PushDownLoadTipsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		PushBean pushbean = (PushBean) intent.getSerializableExtra("pushbean");
		final String gameDownLoadUrl = pushbean.getGameDownLoadUrl();
		final String packageName = pushbean.getPackageName();
		final int size = pushbean.getSize();
		final String gameDownLoadTitle = pushbean.getGameDownLoadTitle();
		final RaltatoAlertDailog downloadTipsDialog = new RaltatoAlertDailog(
				this);
		downloadTipsDialog.replaceResource("温馨提示", "", "使用4G下载", "取消");
		// The size is divided with integer division, so 52428800 shows as 50M and anything under
		// 1048576 shows as 0M.
		downloadTipsDialog.setMessage("当前为非wifi环境，是否使用流量下载" + size / 1024 / 1024 + "M的游戏");
		downloadTipsDialog
				.setDialogListener(new RaltatoAlertDailog.GameDialogListener() {
					@Override
					public void onclick() {
						// Confirming always downloads with the notification shown and type 3,
						// whatever download type the bean had.
						JDownloadManager.startDownload(gameDownLoadUrl, true,
								3, size,
								gameDownLoadTitle, packageName, null);
						finish();
					}
				});

		// The activity shows nothing but this dialog, so it finishes on any dismissal, whether the
		// user cancelled or confirmed.
		downloadTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		downloadTipsDialog.setCancelButtonShow(true);
		downloadTipsDialog.setCancelable(false);// 设置点击外面否消失
		downloadTipsDialog.show();
	}
}
