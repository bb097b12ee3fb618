// Stand-in for the QQ SDK, which no registry serves: see README.md.
// login asks the QQ app (action LOGIN_ACTION) for a result with request code 11101; the result
// comes back to the game's onActivityResult, whose data carries the JSON reply under
// KEY_RESPONSE, and onActivityResultData hands it to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Keeps the session only in memory and starts login as an activity for result;
 * onActivityResultData turns the returned JSON into listener calls.
 */
public class Tencent {
	public static final String LOGIN_ACTION = "com.tencent.qq.action.LOGIN";
	public static final String KEY_RESPONSE = "key_response";
	public static final int REQUEST_LOGIN = 11101;

	private final String mAppId;
	private String mAccessToken;
	private long mExpiresAt;
	private String mOpenId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return startLogin(activity, scope, listener, false);
	}

	public int loginServerSide(Activity activity, String scope, IUiListener listener) {
		return startLogin(activity, scope, listener, true);
	}

	private int startLogin(Activity activity, String scope, IUiListener listener, boolean serverSide) {
		Intent intent = new Intent(LOGIN_ACTION);
		intent.putExtra("appid", mAppId);
		intent.putExtra("scope", scope);
		intent.putExtra("server_side", serverSide);
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
			return 0;
		} catch (ActivityNotFoundException e) {
			// With no QQ app, this stub only reports error -1, whereas the real SDK offers a web
			// login instead.
			listener.onError(new UiError(-1, "QQ is not installed", null));
			return -1;
		}
	}

	public void logout(Context context) {
		mAccessToken = null;
		mOpenId = null;
		mExpiresAt = 0;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mOpenId != null && System.currentTimeMillis() < mExpiresAt;
	}

	public void setAccessToken(String token, String expiresInSeconds) {
		mAccessToken = token;
		mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (listener == null) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
		} catch (Exception e) {
			listener.onError(new UiError(-4, "bad response", e.toString()));
		}
		return true;
	}
}
