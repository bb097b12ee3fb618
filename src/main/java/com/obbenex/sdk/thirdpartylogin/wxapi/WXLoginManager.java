/*
 * Static holder for the WeChat SDK client and for the callbacks that BaseWXLoginEntryActivity
 * reports results to. registerApp creates and registers the shared WXAPI once an app id is known.
 * sendAuth and sendPayAuth store their callback and build a request. They check that WeChat is
 * installed and supports a high enough API level, then send the request or show a toast instead.
 * All state is static, so each new request replaces the stored callback, and a late result goes to
 * whichever callback was stored last.
 */
package com.obbenex.sdk.thirdpartylogin.wxapi;

import android.app.Activity;
import android.widget.Toast;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginManager {

	private static WxLoginCallBack	_loginCallBack;
	private static WxPayCallBack _payCallBack;

	private static Activity _act;
	/**
	 * Public so the entry activity can pass intents to it; null until registerApp runs with a
	 * non-empty app id, and later changes to WXAPPID do not recreate it.
	 */
	public static IWXAPI WXAPI = null;
	// weixin login
	private static String WEIXIN_SCOPE = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
	private static String WEIXIN_STATE = "wx_sendauth";
	private static String WXAPPID = "";

	public static interface WxLoginCallBack {

		public void onFinished(int Code, JSONObject jsObj);

	}
	public static interface WxPayCallBack {

		public void onFinished(int Code, JSONObject jsObj);

	}

	public static void registerApp(Activity act) {
		_act = act;
		// With no app id yet, only the activity is stored and WXAPI keeps its current value,
		// possibly null.
		if(WXAPPID.equals("")) return;
		if(WXAPI == null)
		{
			WXAPI = WXAPIFactory.createWXAPI(_act.getApplicationContext(), WXAPPID,false);
			WXAPI.registerApp(WXAPPID);
		}
	}
	
	public static void unregisterApp() {
		if(WXAPI != null)
			WXAPI.unregisterApp();
	}

	public static void setWXAppId(String appid) {
		WXAPPID = appid;
	}
	
	public static String getWXAppId() {
		return WXAPPID;
	}

	public static void sendAuth(Activity act, WxLoginCallBack callBack) {
		// Precondition: an app id must already be set, because registerApp creates WXAPI only then
		// and the checks below dereference it.
		registerApp(act);
		SendAuth.Req localReq = new SendAuth.Req();
		localReq.scope = WEIXIN_SCOPE;
		localReq.state = WEIXIN_STATE;
		_loginCallBack = callBack;
		// Current time in milliseconds serves as the transaction id; the entry activity copies the
		// response's transaction into its result JSON.
		localReq.transaction = String.valueOf(System.currentTimeMillis());
		if (!WXAPI.isWXAppInstalled()) {
			Toast.makeText(act, "请安装手机微信", Toast.LENGTH_LONG).show();
		} else if (WXAPI.getWXAppSupportAPI() < 0x22000001) {
			Toast.makeText(act, "手机微信版本过旧,请更新微信以便继续!", Toast.LENGTH_LONG).show();
		} else {
			WXAPI.sendReq(localReq);
		}
	}
	
	public static void sendPayAuth(Activity act,JSONObject jsonObj,WxPayCallBack callBack) {
		_payCallBack = callBack;
		PayReq req = new PayReq();
		try {
			String appid = jsonObj.has("appid") ? jsonObj.getString("appid"):PlatformConfig.getInstance().getData("AK_WXID","");
			String partnerid = jsonObj.has("partnerid") ?jsonObj.getString("partnerid"):"";
			String prepayid = jsonObj.has("prepayid") ?jsonObj.getString("prepayid"):"";
			String noncestr = jsonObj.has("noncestr") ?jsonObj.getString("noncestr"):"";
			String timestamp = jsonObj.has("timestamp") ?jsonObj.getString("timestamp"):"";
			// A missing appid defaults to AK_WXID; other missing fields default to empty strings,
			// except package, which defaults to "Sign=WXPay".
			String packageValue = jsonObj.has("package") ?jsonObj.getString("package"):"Sign=WXPay";
			String sign = jsonObj.has("sign") ?jsonObj.getString("sign"):"";
			// The order number from cpBillNo travels in extData.
			String extData =  jsonObj.has("cpBillNo") ?jsonObj.getString("cpBillNo"):"";
			// Overwrites the shared app id with the payment's appid, so registerApp below can
			// create the client with it if none exists yet.
			WXAPPID = appid;
			req.appId = appid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.packageValue = packageValue;
			req.sign = sign;
			req.extData =extData;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after WXAPPID is set from the payment data, which lets a first payment create the
		// client.
		registerApp(act);
		if (!WXAPI.isWXAppInstalled()) {
			Toast.makeText(act, "请安装手机微信", Toast.LENGTH_LONG).show();
		} else if (WXAPI.getWXAppSupportAPI() < 0x22000001) {
			Toast.makeText(act, "手机微信版本过旧,请更新微信以便继续!", Toast.LENGTH_LONG).show();
		} else {
			AKLogUtil.d("weixinPay" + jsonObj.toString());
			WXAPI.sendReq(req);
		}

	}

	public static WxLoginCallBack getWxLoginCallback() {
		return _loginCallBack;
	}
	public static WxPayCallBack getWxPayCallback() {
		return _payCallBack;
	}


}
