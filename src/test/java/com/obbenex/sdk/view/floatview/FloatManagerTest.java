/*
 * Tests the floating ball shown after login. Clicking it opens a menu, and each menu entry starts
 * a page whose WebView loads a URL with that entry's type and the user's uid. The helpers find
 * views by text in the game window's decor view, clear earlier started activities before each
 * click, and build the started page to read the URL it loaded.
 */
package com.obbenex.sdk.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cc.sylerel.framework.AkSDKConfig;

import com.obbenex.sdk.activity.DkmGoWebsiteActivity;
import com.obbenex.sdk.activity.DkmPersoncenter;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Sdk;
import testsupport.SdkTest;

public class FloatManagerTest extends SdkTest {

	private static View find(Activity game, String text, int flags) {
		ArrayList<View> found = new ArrayList<View>();
		game.getWindow().getDecorView().findViewsWithText(found, text, flags);
		// Takes the last match in traversal order when several views share the text.
		return found.get(found.size() - 1);
	}

	private static Intent open(Activity game, View ball, String entry) {
		// Drains older intents, so the intent returned is the one this entry started.
		while (shadowOf(game).getNextStartedActivity() != null) {
			// pages opened before
		}
		ball.performClick();
		View item = find(game, entry, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(item.isShown());
		item.performClick();
		// Clicking an entry must also hide the menu.
		assertFalse("the menu closes", item.isShown());
		return shadowOf(game).getNextStartedActivity();
	}

	private static String pageOf(Class<? extends Activity> page, Intent intent) {
		Activity shown = Robolectric.buildActivity(page, intent).setup().get();
		// Assumes the WebView is the page's first content child.
		WebView web = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void afterLoginTheBallsEntriesOpenTheirPages() throws Exception {
		Activity game = Sdk.start();
		Sdk.register();
		View ball = find(game, "float ball", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertTrue(ball.isShown());

		Intent account = open(game, ball, "账户");
		assertEquals("usercenter", account.getStringExtra("type"));
		// The account page's URL carries the type usercenter, then the uid, then a token
		// parameter.
		assertTrue(pageOf(DkmPersoncenter.class, account).contains("type=usercenter&uid=" + AkSDKConfig.sUid + "&token="));
		Intent gift = open(game, ball, "礼物");
		assertTrue(pageOf(DkmGoWebsiteActivity.class, gift).contains("type=gift&uid=" + AkSDKConfig.sUid));
		Intent service = open(game, ball, "客服");
		assertTrue(pageOf(DkmPersoncenter.class, service).contains("type=kefu"));

		// closeFloat hides the same ball view and showFloat shows it again, so the view is reused
		// and not rebuilt.
		FloatManager.getInstance().closeFloat();
		assertFalse(ball.isShown());
		FloatManager.getInstance().showFloat(game);
		assertTrue(ball.isShown());
	}
}
