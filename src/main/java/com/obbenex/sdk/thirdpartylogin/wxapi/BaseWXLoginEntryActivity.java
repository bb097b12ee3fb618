/*
 * Receives WeChat SDK callbacks and passes them on to the callbacks stored in WXLoginManager.
 * onCreate and onNewIntent give the incoming intent to the shared WXLoginManager.WXAPI, which
 * calls back into onResp. onResp sends auth results to the login callback and pay results to the
 * pay callback, then finishes the activity. WXLoginManager.sendAuth or sendPayAuth must have
 * stored the matching callback before its response arrives.
 */
package com.obbenex.sdk.thirdpartylogin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.util.AKLogUtil;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXLoginEntryActivity extends Activity implements IWXAPIEventHandler{


	@Override
	public void onReq(BaseReq baseReq) {
		switch (baseReq.getType()) {
		}
		return;
		
	}

	@Override
	public void onResp(BaseResp baseResp) {

		// Only type 1 (auth) and type 5 (pay) reach a callback; the other listed types are only
		// logged, unlisted ones are ignored, and every path ends in finish().
		switch (baseResp.getType()) {
		case 1:
			AKLogUtil.d("COMMAND_SENDAUTH");
			WxLoginResult(baseResp);
			break;
		case 4:
			AKLogUtil.d("COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		case 3:
			AKLogUtil.d("COMMAND_GETMESSAGE_FROM_WX");
			break;
		case 5:
			AKLogUtil.d("COMMAND_PAY_BY_WX");
			WxPayResult(baseResp);
			break;
		case 6:
			AKLogUtil.d("COMMAND_LAUNCH_BY_WX");
			break;
		}
		finish();

	}

	/**
	 * On errCode 0 the response is cast to SendAuth.Resp and its state, code, lang and transaction
	 * go into the JSON; any other errCode passes an empty object. The raw errCode is forwarded, so
	 * receivers check it before reading code.
	 */
	public void WxLoginResult(BaseResp baseResp) {
		SendAuth.Resp Authresp = null;
		JSONObject RespJson = new JSONObject();
		switch (baseResp.errCode) {
		case 0:
			Authresp = (SendAuth.Resp) baseResp;
			try {
				RespJson.put("state", Authresp.state);
				RespJson.put("code", Authresp.code);
				RespJson.put("lang", Authresp.lang);
				RespJson.put("transaction", Authresp.transaction);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:

			break;
		}
		WXLoginManager.getWxLoginCallback().onFinished(baseResp.errCode, RespJson);
	}
	
	
	/**
	 * Reduces the result to 0 with {"success":0}, or to -1 with {"false":-1}; the specific
	 * non-zero errCode is not passed on.
	 */
	public void WxPayResult( BaseResp baseResp) {
		AKLogUtil.d("WxPayResult"+baseResp.errCode);
		JSONObject js = new JSONObject();
		if(baseResp.errCode == 0)
		{
			try {
				js.put("success", baseResp.errCode);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WXLoginManager.getWxPayCallback().onFinished(0, js);
		}
		else {
			
			try {
				js.put("false", -1);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WXLoginManager.getWxPayCallback().onFinished(-1, js);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no client yet the intent is not handled, and onResp never runs.
		if(WXLoginManager.WXAPI!= null)WXLoginManager.WXAPI.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent delivered to this reused
		// activity.
		setIntent(intent);
		if(WXLoginManager.WXAPI!= null)WXLoginManager.WXAPI.handleIntent(intent, this);
		
	}
}
