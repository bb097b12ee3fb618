package com.sylerel.getui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.sylerel.framework.updateplugin.entity.PushMessageEntity;

import com.igexin.sdk.GTIntentService;
import com.sylerel.push.PushDownLoadTipsActivity;
import com.sylerel.push.PushH5WebActivity;
import com.sylerel.push.PushWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Sdk;
import testsupport.SdkTest;

public class DkmGetuiIntentServiceTest extends SdkTest {
	private static long sMsgId = System.nanoTime() % 1000000;

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void deliver(Intent intent) throws Exception {
		Robolectric.buildService(DkmGetuiIntentService.class, intent).create().startCommand(0, 1);
		Sdk.idle();
	}

	/** Delivers the payload as Getui does; returns the activity it opened, if any. */
	private static Intent push(JSONObject payload) throws Exception {
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// opened before
		}
		deliver(new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD)
				.putExtra(GTIntentService.EXTRA_PAYLOAD, payload.toString().getBytes("UTF-8")));
		return shadowOf(app()).getNextStartedActivity();
	}

	private static JSONObject message(int type) throws Exception {
		return new JSONObject().put("msgId", ++sMsgId).put("type", type).put("title", "t").put("desc", "d")
				.put("url_game", "http://127.0.0.1/h5").put("url_notice", "http://127.0.0.1/notice");
	}

	private static JSONObject download(String pkg) throws Exception {
		return message(3).put("pkg_name", pkg).put("game_down_url", "http://127.0.0.1:18431/files/" + pkg + ".apk")
				.put("game_down_type", 2).put("game_down_show", 1).put("game_down_click", 1).put("size", 5 << 20);
	}

	private static void launchable(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void payloadsAreReportedAndOpenTheirPageDownloadOrApp() throws Exception {
		Sdk.start();
		int receipts = Sdk.backend.calls("API_Push").size();
		JSONObject h5 = message(1);
		Intent page = push(h5);
		assertEquals(PushH5WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/h5", page.getStringExtra("pushh5weburl"));
		Sdk.waitForCalls("API_Push", receipts + 2);
		String types = "";
		for (int i = receipts; i < receipts + 2; i++) {
			assertEquals(String.valueOf(h5.getLong("msgId")), Sdk.backend.calls("API_Push").get(i).params.get("msg_id"));
			types += Sdk.backend.calls("API_Push").get(i).params.get("type");
		}
		assertTrue(types.equals("45") || types.equals("54"));

		page = push(message(2));
		assertEquals(PushWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/notice", page.getStringExtra("pushweburl"));

		launchable(app().getPackageName());
		page = push(message(4));
		assertEquals(app().getPackageName(), page.getComponent().getPackageName());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.pushed.installed";
		shadowOf(app().getPackageManager()).installPackage(installed);
		launchable("com.pushed.installed");
		page = push(download("com.pushed.installed"));
		assertEquals("com.pushed.installed", page.getComponent().getPackageName());
		assertNull(Sdk.nextDownload());

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		String pkg = "com.pushed.wifi" + sMsgId;
		assertNull(push(download(pkg)));
		assertEquals("http://127.0.0.1:18431/files/" + pkg + ".apk",
				((PushMessageEntity) Sdk.nextDownload().getSerializableExtra("entity")).getApkUrl());

		int all = Sdk.backend.calls("API_Push").size();
		assertNull(push(message(1).put("msgId", 0)));
		Sdk.idle();
		assertEquals("msgId 0 does nothing", all, Sdk.backend.calls("API_Push").size());
	}

	@Test
	public void offWifiADownloadWaitsForTheUsersYes() throws Exception {
		Sdk.start();
		String pkg = "com.pushed.mobile" + sMsgId;
		Intent tips = push(download(pkg));
		assertEquals(PushDownLoadTipsActivity.class.getName(), tips.getComponent().getClassName());
		assertNull(Sdk.nextDownload());

		PushDownLoadTipsActivity asking = Robolectric.buildActivity(PushDownLoadTipsActivity.class, tips).setup().get();
		Dialog no = ShadowDialog.getLatestDialog();
		Sdk.click(no, "cancel");
		Sdk.idle();
		assertFalse(no.isShowing());
		assertTrue("the empty screen closes too", asking.isFinishing());
		assertNull(Sdk.nextDownload());

		Robolectric.buildActivity(PushDownLoadTipsActivity.class, tips).setup();
		Sdk.click(ShadowDialog.getLatestDialog(), "sure");
		assertEquals("http://127.0.0.1:18431/files/" + pkg + ".apk",
				((PushMessageEntity) Sdk.nextDownload().getSerializableExtra("entity")).getApkUrl());
	}

	@Test
	public void aNewClientIdIsRegisteredOnce() throws Exception {
		Sdk.start();
		int signs = Sdk.backend.calls("API_PushSign").size();
		for (String id : new String[] {"cid-a", "cid-a", "cid-b"}) {
			deliver(new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
					.putExtra(GTIntentService.EXTRA_CLIENT_ID, id));
		}
		Sdk.waitForCalls("API_PushSign", signs + 2);
		assertEquals(signs + 2, Sdk.backend.calls("API_PushSign").size());
		assertEquals("cid-b", Sdk.backend.calls("API_PushSign").get(signs + 1).params.get("push_id"));
	}
}
