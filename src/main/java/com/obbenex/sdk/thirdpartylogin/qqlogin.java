/*
 * Handles QQ sign-in through the Tencent SDK and hands the result to the SDK's own login. A lazily
 * created singleton builds one shared Tencent client from the AK_QQID config value. onClickLogin
 * or onClickServerSideLogin then starts a login, or ends the current session. The host forwards
 * activity results to onActivityResult, which routes them through loginListener into
 * initOpenidAndToken. That method stores the token and openid on the client and posts the token to
 * dkmHttp.SdkOpenLogin. mTencent and isServerSideLogin are static and shared by every call, and
 * both login methods run Init themselves before using them.
 */
package com.obbenex.sdk.thirdpartylogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.model.DkmUserModel;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class qqlogin {
	/**
	 * Stays null until Init finds a non-empty AK_QQID; once created it is never replaced.
	 */
	private static Tencent mTencent = null;
	/**
	 * Records whether the current session came from loginServerSide, so each login method can tell
	 * whether the other kind of session must be logged out first.
	 */
	private static boolean isServerSideLogin = false;
	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static qqlogin sPlatform = null;

	private Activity mAct = null;
	// --time limit--
	private long mTimeOut = 2000;// 2s
	/**
	 * Time of the last accepted onClickLogin; starting at 0 makes the first call always pass the
	 * window check.
	 */
	private long mLastLoginTime = 0;

	public static qqlogin getInstance() {

		// The check outside the lock skips locking once the instance exists, and the check inside
		// stops two threads that both saw null from each creating one.
		if (sPlatform == null) {
			synchronized (lock) {
				if (sPlatform == null) {
					sPlatform = new qqlogin();
				}
			}
		}
		return sPlatform;
	}

	public void Init() {
		 // Re-read on every call, so later logins use the SDK's current activity even when the
		 // client already exists.
		 this.mAct = AkSDK.getInstance().getActivity();
		String AK_QQID = PlatformConfig.getInstance().getData("AK_QQID","");
		// An empty or missing AK_QQID leaves mTencent null, which makes both login methods do
		// nothing.
		if (mTencent == null && !AK_QQID.equals("")) {
			mTencent = Tencent.createInstance(AK_QQID, mAct);
		}
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: login request, 10102: app bar request
		if (requestCode == 11101
				|| requestCode == 10102) {
			// The Tencent SDK parses the result and reports it to loginListener, which is what
			// finally reaches initOpenidAndToken.
			Tencent.onActivityResultData(requestCode, resultCode, data,loginListener);
		}

	}
	

	private class BaseApiListener implements IRequestListener {
		@Override
		public void onComplete(JSONObject response) {
		};

		@Override
		public void onIOException(IOException e) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {

		}

		@Override
		public void onJSONException(JSONException e) {

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e) {

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e) {

		}

		@Override
		public void onNetworkUnavailableException(
				HttpUtils.NetworkUnavailableException e) {

		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException e) {

		}

		@Override
		public void onUnknowException(Exception e) {

		}
	};

	/**
	 * onComplete casts the SDK response to JSONObject and passes it to doComplete, which
	 * subclasses override; errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {

			doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}

		protected void doComplete(JSONObject values) {

		}
	};

	/**
	 * A missing access_token, expires_in or openid throws JSONException, and the catch below
	 * swallows it, so nothing is stored or sent. Only when the client exists and all three values
	 * are non-empty are they set on the client and the token posted with AK_QQID as the login id
	 * and "qq" as the channel.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {

			String token = jsonObject.getString("access_token");

			String expires = jsonObject.getString("expires_in");

			String openId = jsonObject.getString("openid");

			if (mTencent != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {

				mTencent.setAccessToken(token, expires);

				mTencent.setOpenId(openId);
				

				String openLoginId = PlatformConfig.getInstance().getData("AK_QQID","");
				
				  // On success the server's username and full result go to parseSuccessLogin, and
				  // server messages appear as toasts; failure and completion do nothing.
				  dkmHttp.SdkOpenLogin(token, openLoginId, "qq", new dkmHttp.HttpCallback() {
					    @Override
					    public void onSuccess(JSONObject result) {
					      String username = result.optString("username");
					      DkmUserModel.parseSuccessLogin(AkSDK.getInstance().getActivity(), result, username, "", false);
					    }
					    
					    public void onFail(JSONObject result) {}
					    
					    @Override
					      public void onMessage(String messageStr) {
					        ToastUtil.showToast(AkSDK.getInstance().getActivity(), messageStr);
					      }
					    
					    public void onComplete() {}
					  });

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Instance listener passed to every login call and to onActivityResultData; it funnels a
	 * completed login into initOpenidAndToken.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);

		}
	};

	public void onClickLogin() {
		// Example: a call 1500 ms after the last accepted one is only logged; at 2000 ms or later
		// it proceeds and resets the timestamp.
		if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
			AKLogUtil.d(mTimeOut / 1000 + "秒钟之内调用过该init接口，无法继续调用");
		} else {
			mLastLoginTime = System.currentTimeMillis();
			this.Init();
			if (mTencent != null) {
				// With no valid session, a client-side login starts. A valid server-side session
				// is replaced by a client-side one, and a valid client-side session is only logged
				// out, so a second click acts as logout.
				if (!mTencent.isSessionValid()) {
					mTencent.login(mAct, "all", loginListener);
					isServerSideLogin = false;
				} else {
					if (isServerSideLogin) {
						mTencent.logout(mAct);
						mTencent.login(mAct, "all", loginListener);
						isServerSideLogin = false;
					} else {
						mTencent.logout(mAct);
					}
				}
			}
		}
	}	
	/**
	 * Mirror of onClickLogin for server-side login, without the time window.
	 */
	public void onClickServerSideLogin() {
		Init();
		if (mTencent == null) {
			return;
		}
		// With no valid session, a server-side login starts. A client-side session is swapped for
		// a server-side one, and an existing server-side session is logged out and the flag
		// cleared.
		if (!mTencent.isSessionValid()) {
			mTencent.loginServerSide(mAct, "all", loginListener);
			isServerSideLogin = true;
		} else {
			if (!isServerSideLogin) {
				mTencent.logout(mAct);
				mTencent.loginServerSide(mAct, "all", loginListener);
				isServerSideLogin = true;
			} else {
				mTencent.logout(mAct);
				isServerSideLogin = false;
			}
		}
	}

}
