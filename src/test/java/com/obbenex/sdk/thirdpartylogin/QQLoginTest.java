/*
 * Tests QQ login: the login button starts the Tencent login activity for a result. Only a result
 * passed to AkSDK.onActivityResult with that same request code leads to an API_OpenLogin call and
 * a user logged in as qq_ plus the token.
 */
package com.obbenex.sdk.thirdpartylogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.activity.DkmDialogManager;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;
import testsupport.SdkTest;

public class QQLoginTest extends SdkTest {

	@Test
	public void qqResultInOnActivityResultEndsLoggedIn() throws Exception {
		Activity game = Sdk.start();
		DkmDialogManager.show(game, 1);
		Sdk.click(ShadowDialog.getLatestDialog(), "btn_qq_login");
		ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Tencent.LOGIN_ACTION, asked.intent.getAction());
		assertEquals("qq_demo_app", asked.intent.getStringExtra("appid"));

		String token = "qqtoken" + System.nanoTime();
		// A login response holding a token, an expiry and an openid, placed under KEY_RESPONSE as
		// the login activity returns it.
		String response = new JSONObject().put("access_token", token).put("expires_in", "7776000").put("openid", "OPENID1").toString();
		int logins = Sdk.backend.calls("API_OpenLogin").size();
		// A result under an unrelated request code must send nothing to the backend.
		AkSDK.getInstance().onActivityResult(12345, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, response));
		Sdk.idle();
		assertEquals("another request's result is not QQ's", logins, Sdk.backend.calls("API_OpenLogin").size());

		AkSDK.getInstance().onActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, response));
		// The user name becomes qq_ plus the access token, and the open_id sent is the app id
		// qq_demo_app, not the openid from the response.
		Sdk.waitFor(() -> ("qq_" + token).equals(AkSDKConfig.sUserName));
		assertEquals("qq_demo_app", Sdk.backend.calls("API_OpenLogin").get(logins).params.get("open_id"));
	}
}
