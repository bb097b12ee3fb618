/*
 * Checks that after login the notice plugin opens DkmNoticeActivity only when the init reply's
 * notice flag is on, and that the page shows the given title and loads the given URL. login
 * registers a user and scans the activities the game started for the notice page. The backend's
 * notice flag is reset after each test because the backend outlives it.
 */
package cc.sylerel.notice.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.notice.DkmNoticeActivity;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Sdk;
import testsupport.SdkTest;

public class ProxyNoticePluginTest extends SdkTest {

	@After
	public void noticeOff() {
		Sdk.backend.notice = 0;
	}

	@Test
	public void noticePageOpensAfterLoginWhenTheInitReplyAsks() throws Exception {
		// A fresh backend, so the flag and title set here are what the init reply carries.
		Sdk.backend = standin.StandInBackend.start();
		Sdk.backend.notice = 1;
		Sdk.backend.noticeTitle = "今日公告";
		Activity game = Sdk.start();
		Intent notice = login(game);
		assertEquals(DkmNoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("今日公告", notice.getStringExtra("noticeTitle"));
		// The URL must carry the notice type and the new user's uid.
		assertTrue(notice.getStringExtra("wapurl").contains("type=notice&uid=" + AkSDKConfig.sUid));

		DkmNoticeActivity page = Robolectric.buildActivity(DkmNoticeActivity.class, notice).setup().get();
		assertEquals("今日公告", page.getTitle());
		// The page title and the URL its first content view loaded show the intent extras were
		// used.
		assertEquals(notice.getStringExtra("wapurl"), shadowOf(firstWebView(page)).getLastLoadedUrl());
	}

	@Test
	public void noNoticeWhenTheFlagIsOffOrTheDataIsMissing() throws Exception {
		Sdk.backend = standin.StandInBackend.start();
		Sdk.backend.notice = 0;
		Activity game = Sdk.start();
		assertEquals(null, login(game));

		// Init data with state 1 but no notice fields must also open nothing.
		AkPublicPlugin.getInstance().initSuccessData(new JSONObject("{\"state\":1}"));
		assertEquals(null, login(game));
	}

	private static Intent login(Activity game) throws Exception {
		Sdk.register();
		Intent started;
		// Drains every activity started since the last call and returns the first notice page, or
		// null when there is none.
		while ((started = shadowOf(game).getNextStartedActivity()) != null) {
			if (DkmNoticeActivity.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		return null;
	}

	/**
	 * Assumes the page's first content child is its WebView, and the cast fails otherwise.
	 */
	static WebView firstWebView(Activity page) {
		return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}
}
