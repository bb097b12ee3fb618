/*
 * Tests that the backend's init reply reaches the SDK's public plugins, and that dkmHttp reports a
 * refusal and a network failure to its callback in a fixed order. The callback from record() adds
 * a string for each callback it gets, so the call order can be compared as text.
 */
package cc.sylerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.dkmHttp;

import com.ss.android.common.applog.AppLog;
import com.sylerel.getui.push.DkmGetuiPushService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.Sdk;
import testsupport.SdkTest;

public class AkSDKTest extends SdkTest {

	@Test
	public void initReplyReachesTheBackendAndEveryPublicPlugin() throws Exception {
		// A first start gives a baseline, so the flag can be set before the start that is counted.
		Sdk.start();
		Sdk.backend.isToutiaoSdk = "1";
		int appLogInits = AppLog.getInits().size();
		int inits = Sdk.backend.calls("API_Init").size();

		Activity game = Sdk.start();

		// The API_Init call made by this start is at index inits, and its game_id parameter is
		// checked.
		assertEquals("1001", Sdk.backend.calls("API_Init").get(inits).params.get("game_id"));
		assertEquals(appLogInits + 1, AppLog.getInits().size());
		// The first service the game's application started must be the push service.
		Intent pushService = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(DkmGetuiPushService.class.getName(), pushService.getComponent().getClassName());

		// Lifecycle calls are forwarded to AppLog as resume and then pause.
		AkSDK.getInstance().onResume();
		AkSDK.getInstance().onPause();
		List<String> events = AppLog.getEvents();
		assertEquals("[resume, pause]", events.subList(events.size() - 2, events.size()).toString());
		// Resets the flag because the backend outlives the test.
		Sdk.backend.isToutiaoSdk = "0";
	}

	@Test
	public void backendRefusalAndFailureReachTheCallbackInOrder() throws Exception {
		Sdk.start();
		List<String> refused = new ArrayList<String>();
		// The backend refuses this unknown user, which gives message, then fail with state 0, then
		// complete.
		dkmHttp.SdkIdCheck("nobody", "none", "张三", "110101199003077777", record(refused));
		Sdk.waitFor(() -> refused.contains("complete"));
		assertEquals("[message:请重新登录, fail:0, complete]", refused.toString());

		List<String> failed = new ArrayList<String>();
		// Port 1 on localhost is a closed port, so the request fails. The finally restores the
		// backend address even if the wait fails.
		AkSDKConfig.AK_URL = "http://127.0.0.1:1/sdk/";
		try {
			dkmHttp.SdkIdCheck("nobody", "none", "张三", "110101199003077777", record(failed));
			Sdk.waitFor(() -> failed.contains("complete"));
		} finally {
			AkSDKConfig.AK_URL = "http://127.0.0.1:" + Sdk.backend.PORT + "/sdk/";
		}
		// A failure gives only a message and complete, with no onFail in between.
		assertEquals(2, failed.size());
		assertTrue(failed.get(0).startsWith("message:"));
	}

	/**
	 * Each callback adds a tag. onFail adds the reply's state through optInt, which gives 0 when
	 * state is absent.
	 */
	private static dkmHttp.HttpCallback record(final List<String> events) {
		return new dkmHttp.HttpCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				events.add("success");
			}

			@Override
			public void onFail(JSONObject reply) {
				events.add("fail:" + reply.optInt("state"));
			}

			@Override
			public void onMessage(String msg) {
				events.add("message:" + msg);
			}

			@Override
			public void onComplete() {
				events.add("complete");
			}
		};
	}
}
