package com.sylerel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import cc.sylerel.framework.updateplugin.DownloadService;
import cc.sylerel.framework.updateplugin.entity.PushMessageEntity;
import cc.sylerel.framework.updateplugin.export.JDownloadManager;

import com.sylerel.getui.push.DkmGetuiIntentService;
import com.sylerel.getui.push.DkmGetuiPushService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Sdk;
import testsupport.SdkTest;

public class ProxyPushPluginTest extends SdkTest {

	private static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void getuiByDefaultXiaomiOrHuaweiWhenTheChannelFlagSays() throws Exception {
		Sdk.start();
		assertEquals(DkmGetuiPushService.class.getName(), nextService().getComponent().getClassName());
		assertEquals(DkmGetuiIntentService.class, com.igexin.sdk.PushManager.getInstance().getPushIntentService());

		Sdk.setMeta("AK_CHANNEL_PUSH_FLAG", "xiaomi");
		Sdk.backend.pushMiAppId = "mi_server_id";
		Sdk.backend.pushMiAppKey = "mi_server_key";
		try {
			Sdk.start();
		} finally {
			Sdk.backend.pushMiAppId = "";
			Sdk.backend.pushMiAppKey = "";
		}
		assertEquals("mi_server_id", MiPushClient.getRegisteredAppId());
		assertEquals(cc.sylerel.framework.util.DeviceUtil.getOneDeviceId(), MiPushClient.getAlias());
		assertNull("no Getui", nextService());

		int tokens = com.huawei.android.pushagent.api.PushManager.getTokenRequests();
		Sdk.setMeta("AK_CHANNEL_PUSH_FLAG", "huawei");
		Sdk.start();
		assertEquals(tokens + 1, com.huawei.android.pushagent.api.PushManager.getTokenRequests());
		assertNull(nextService());
	}

	@Test
	public void onMiuiWithEveryPushSwitchOffNothingStarts() throws Exception {
		File rom = Files.createTempDirectory("rom").toFile();
		Files.write(new File(rom, "build.prop").toPath(), "ro.miui.ui.version.code=10\n".getBytes());
		File system = Environment.getRootDirectory();
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", rom);
		try {
			assertEquals(ProxyPushPlugin.SYS_MIUI, ProxyPushPlugin.getSystem());
			Sdk.setMeta("dkm_mi_push", null);
			Sdk.setMeta("dkm_getui_push", null);
			Sdk.start();
		} finally {
			ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
		}
		assertNull("Getui's switch is off", nextService());
	}

	@Test
	public void loginResumesUnfinishedPushedDownloads() throws Exception {
		Sdk.start();
		String gone = "http://127.0.0.1:" + standin.StandInBackend.PORT + "/files/lost" + System.nanoTime() + ".apk";
		JDownloadManager.startDownload(gone, false, 1, 10, "未完成", "com.pushed.four", null);
		Robolectric.buildService(DownloadService.class, Sdk.nextDownload()).create().startCommand(0, 1);
		Sdk.waitFor(() -> !JDownloadManager.urls.contains(gone));

		Sdk.register();
		assertEquals(gone, ((PushMessageEntity) nextService().getSerializableExtra("entity")).getApkUrl());
	}
}
