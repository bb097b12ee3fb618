/*
 * Shows the login layout and wires its four buttons. The QQ and WeChat buttons record the press
 * time and notify every statistics plugin, then start that login. The register buttons open dialog
 * 3 or 2 through DkmDialogManager, which closes this dialog. The context passed to the constructor
 * serves resource lookups and the dialogs opened from here.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cc.raltato.dkm.plugin.staPublic.staPublic;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.thirdpartylogin.qqlogin;
import com.obbenex.sdk.thirdpartylogin.wxlogin;

/** Dialog 1: login with QQ or WeChat, or open phone or account registration. */
public class DkmLoginDialog extends DkmBaseDialogAct {

	public DkmLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_login"));
		findViewById(ResourcesUtil.getViewID(mContext, "btn_qq_login")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The press is recorded before the login starts, so the event does not depend on
				// the login's outcome.
				loginPressed();
				qqlogin.getInstance().onClickLogin();
			}
		});
		findViewById(ResourcesUtil.getViewID(mContext, "btn_wx_login")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPressed();
				wxlogin.getInstance().onClickLogin();
			}
		});
		findViewById(ResourcesUtil.getViewID(mContext, "btn_phone_register")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DkmDialogManager.show(mContext, 3);
			}
		});
		findViewById(ResourcesUtil.getViewID(mContext, "btn_account_register")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DkmDialogManager.show(mContext, 2);
			}
		});
	}

	private void loginPressed() {
		// Seconds since the epoch, the same unit as the other staPublic times.
		staPublic.loginBtntime = System.currentTimeMillis() / 1000;
		for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
			statistics.onLoginBtn("");
		}
	}
}
