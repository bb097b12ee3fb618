package com.obbenex.sdk.model;

import android.app.Activity;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.activity.DkmDialogManager;
import com.obbenex.sdk.bean.DkmUserInfo;
import com.obbenex.sdk.view.floatview.FloatManager;

import org.json.JSONObject;

/** The logged-in account, and what a login sets going. */
public class DkmUserModel {
	private static DkmUserInfo sLoginUser = null;

	public static DkmUserInfo getLoginUserInfo() {
		return sLoginUser;
	}

	/**
	 * Takes the backend's login data (uid, sdk_token, id_check): stores the account, tells the
	 * statistics and public plugins, closes the login dialogs, asks for the real-name check when
	 * id_check is 0 and starts the float ball.
	 */
	public static void parseSuccessLogin(Activity act, JSONObject data, String username, String pwd, boolean registered) {
		String uid = data.optString("uid");
		// A missing id_check counts as checked (1), so no real-name dialog opens.
		int idCheck = data.optInt("id_check", 1);
		sLoginUser = new DkmUserInfo(uid, username, data.optString("sdk_token"), idCheck);
		AkSDKConfig.sUid = uid;
		AkSDKConfig.sToken = data.optString("sdk_token");
		AkSDKConfig.sUserName = username;
		for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
			// The registration event goes before the login event for the same uid.
			if (registered) {
				statistics.setRegisterWithAccountID(uid);
			}
			statistics.setLoginSuccessBusiness(uid);
		}
		// Closes dialogs 1 to 3 before dialog 8 can open, and this loop leaves 8 alone.
		for (int id = 1; id <= 3; id++) {
			DkmDialogManager.dismiss(id);
		}
		AkPublicPlugin.getInstance().loginSuccess(data);
		if (idCheck == 0) {
			DkmDialogManager.show(act, 8);
		}
		FloatManager.getInstance().startFloatView(act, true);
	}
}
