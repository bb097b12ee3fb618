/*
 * Tests WeChat login and pay results, both of which come back through BaseWXLoginEntryActivity.
 * installWeChat registers a com.tencent.mm package so the SDK sees WeChat as installed. answer()
 * packs a response into a Bundle and creates the entry activity with it, which is the path results
 * take into the SDK. A cancelled auth sends nothing, a successful one logs in as wx_ plus the
 * code, and pay results reach the callback given to sendPayAuth.
 */
package com.obbenex.sdk.thirdpartylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cc.sylerel.framework.AkSDKConfig;

import com.obbenex.sdk.activity.DkmDialogManager;
import com.obbenex.sdk.thirdpartylogin.wxapi.BaseWXLoginEntryActivity;
import com.obbenex.sdk.thirdpartylogin.wxapi.WXLoginManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;
import testsupport.SdkTest;

public class WXLoginTest extends SdkTest {

	private static void installWeChat(Activity game) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 0x22000001;
		shadowOf(game.getPackageManager()).installPackage(wechat);
	}

	/** WeChat's answer, as it starts the game's entry activity. */
	private static void answer(BaseResp resp) {
		Bundle extras = new Bundle();
		// toBundle writes the response fields that the entry activity reads back from the intent
		// extras.
		resp.toBundle(extras);
		Robolectric.buildActivity(BaseWXLoginEntryActivity.class, new Intent().putExtras(extras)).create();
	}

	@Test
	public void wechatAuthInTheEntryIntentLogsInAndACancelDoesNot() throws Exception {
		Activity game = Sdk.start();
		installWeChat(game);
		DkmDialogManager.show(game, 1);
		Sdk.click(ShadowDialog.getLatestDialog(), "btn_wx_login");
		// Login hands off by starting an activity in the WeChat package.
		Intent toWeChat = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getPackage());

		int logins = Sdk.backend.calls("API_OpenLogin").size();
		SendAuth.Resp cancelled = new SendAuth.Resp();
		// errCode -2 is the WeChat SDK's user-cancel code, and the test expects no login call from
		// it.
		cancelled.errCode = -2;
		answer(cancelled);
		Sdk.idle();
		assertEquals(logins, Sdk.backend.calls("API_OpenLogin").size());

		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "wxcode" + System.nanoTime();
		// A successful auth carries a code and the state wx_sendauth, while errCode keeps its
		// default of 0.
		auth.state = "wx_sendauth";
		answer(auth);
		Sdk.waitFor(() -> ("wx_" + auth.code).equals(AkSDKConfig.sUserName));
		// open_type wx marks the backend call as a WeChat login.
		assertEquals("wx", Sdk.backend.calls("API_OpenLogin").get(logins).params.get("open_type"));
	}

	@Test
	public void payResultReachesThePayCallbackPaidOnlyWhenItSaysSo() throws Exception {
		Activity game = Sdk.start();
		installWeChat(game);
		List<String> results = new ArrayList<String>();
		JSONObject order = new JSONObject().put("appid", "wx_demo_app").put("prepayid", "wx201").put("cpBillNo", "bill1");
		// The callback records the code and the JSON text, and sendPayAuth alone must not call it.
		WXLoginManager.sendPayAuth(game, order, (code, js) -> results.add(code + " " + js));
		Sdk.idle();
		assertTrue("nothing is paid on its own", results.isEmpty());

		PayResp failed = new PayResp();
		failed.errCode = -1;
		answer(failed);
		PayResp paid = new PayResp();
		answer(paid);
		// Results arrive in order: errCode -1 gives -1 with {"false":-1}, and the default errCode
		// 0 gives 0 with {"success":0}.
		assertEquals("[-1 {\"false\":-1}, 0 {\"success\":0}]", results.toString());
	}
}
