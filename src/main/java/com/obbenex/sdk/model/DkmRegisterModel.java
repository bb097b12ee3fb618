/*
 * Records the register press, then sends the registration to the backend's API_Register call. On
 * success it logs the new account in through DkmUserModel with the registered flag set. A rejected
 * reply or a failed request shows its message as a toast on the SDK's activity.
 */
package com.obbenex.sdk.model;

import cc.raltato.dkm.plugin.staPublic.staPublic;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DkmRegisterModel {

	/** Registers the account (a phone number with its code, or a username) and logs it in. */
	public static void registerDKM(final String username, final String password, String code, boolean isPhone) {
		// Recorded before the request, so a press counts even when the registration fails.
		staPublic.regBtntime = System.currentTimeMillis() / 1000;
		for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
			statistics.onRegisterBtn("");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", username);
		params.put("password", password);
		params.put("code", code);
		// For a phone registration the username is the phone number and code is the received code.
		// Account registrations pass an empty code.
		params.put("reg_type", isPhone ? "phone" : "account");
		dkmHttp.request("API_Register", params, new dkmHttp.HttpCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				// The username and password are the caller's values, not values from the reply.
				// registered=true also makes every statistics plugin record the registration under
				// the new uid.
				DkmUserModel.parseSuccessLogin(AkSDK.getInstance().getActivity(), data, username, password, true);
			}

			@Override
			public void onFail(JSONObject reply) {
			}

			@Override
			public void onMessage(String msg) {
				ToastUtil.showToast(AkSDK.getInstance().getActivity(), msg);
			}

			@Override
			public void onComplete() {
			}
		});
	}
}
