/*
 * Drives the SDK under Robolectric against StandInBackend. It starts the SDK, opens the login
 * dialog, presses QQ login, opens account registration and registers, then waits for five new
 * API_UserTrack calls. For each event type it checks that the call sent the matching staPublic
 * time as add_time, along with the common game, partner, channel, package and install fields.
 */
package cc.raltato.dkm.plugin.stamydata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cc.raltato.dkm.plugin.staPublic.staPublic;

import com.obbenex.sdk.activity.DkmDialogManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;
import testsupport.Sdk;
import testsupport.SdkTest;

public class UserTrackTest extends SdkTest {

	@Test
	public void theFiveEventsReachTheBackendWithTheCommonFields() throws Exception {
		Sdk.backend = StandInBackend.start();
		// Calls already recorded are counted so that only the five made during this test are
		// examined.
		int before = Sdk.backend.calls("API_UserTrack").size();
		Activity game = Sdk.start();

		DkmDialogManager.show(game, 1);
		Dialog login = ShadowDialog.getLatestDialog();
		// The QQ press records loginBtntime and fires onLoginBtn. The test does not wait for that
		// login.
		Sdk.click(login, "btn_qq_login");
		Sdk.click(login, "btn_account_register");
		Dialog register = ShadowDialog.getLatestDialog();
		((EditText) Sdk.view(register, "et_reg_account")).setText("track" + System.nanoTime() % 1000000);
		Sdk.click(register, "btn_reg");
		Sdk.waitForCalls("API_UserTrack", before + 5);

		// Arrival order is not assumed: each type is looked up below, and the last call with that
		// type wins.
		List<StandInBackend.Call> calls = Sdk.backend.calls("API_UserTrack").subList(before, before + 5);
		String[] types = {"init", "onLoginInter", "onLoginBtn", "onRegisterInter", "onRegisterBtn"};
		long[] times = {staPublic.inittime, staPublic.logintime, staPublic.loginBtntime, staPublic.regtime, staPublic.regBtntime};
		for (int i = 0; i < types.length; i++) {
			Map<String, String> params = null;
			for (StandInBackend.Call call : calls) {
				if (types[i].equals(call.params.get("type"))) {
					params = call.params;
				}
			}
			// A type with no call leaves params null and fails the test here. Times are whole
			// seconds, so 42 must arrive as "42".
			assertEquals(types[i], String.valueOf(times[i]), params.get("add_time"));
			assertEquals("1001", params.get("game_id"));
			assertEquals("2", params.get("partner_id"));
			assertEquals("ch_demo", params.get("ad_code"));
			assertEquals(game.getPackageName(), params.get("package"));
			assertEquals("1", params.get("install"));
		}
	}
}
