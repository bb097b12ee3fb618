// Stand-in for the WeChat SDK, which no registry serves under this package: see README.md.
// The API asks the package manager for the WeChat app (its version code stands for the API level
// it supports) and sends it requests as intents; WeChat answers by starting the game's entry
// activity with the response in the extras. Nothing here answers on WeChat's behalf.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * checkSignature is ignored here; the WeChat SDK uses it to check the installed WeChat app's
	 * signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String mRegistered;

			@Override
			public boolean registerApp(String id) {
				mRegistered = id;
				return true;
			}

			@Override
			public void unregisterApp() {
				mRegistered = null;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wechat() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = wechat();
				return info == null ? 0 : info.versionCode;
			}

			private PackageInfo wechat() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (mRegistered == null || !isWXAppInstalled()) {
					return false;
				}
				Bundle extras = new Bundle();
				req.toBundle(extras);
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
				intent = intent == null ? new Intent().setPackage(WECHAT_PACKAGE) : intent;
				intent.putExtras(extras).putExtra("wx_app_id", appId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey("wx_command_type")) {
					return false;
				}
				BaseResp resp;
				switch (extras.getInt("wx_command_type")) {
				case SendAuth.TYPE:
					resp = new SendAuth.Resp();
					break;
				case PayResp.TYPE:
					resp = new PayResp();
					break;
				default:
					return false;
				}
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
