package com.obbenex.sdk.activity;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.WebPageActivity;
import cc.sylerel.framework.util.dkmHttp;

/** Shows the backend's page of the "type" extra (usercenter or kefu) for the logged-in user. */
public class DkmPersoncenter extends WebPageActivity {
	@Override
	protected String pageUrl() {
		// Uses the uid and token set at login, and gives "" when the type or the backend address
		// is empty.
		return dkmHttp.SdkOpenUrl(AkSDKConfig.sUid, AkSDKConfig.sToken, getIntent().getStringExtra("type"));
	}
}
