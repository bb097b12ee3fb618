/*
 * Starts WeChat sign-in and turns the returned auth code into an SDK login. onClickLogin is
 * rate-limited, runs init to record AK_WXID as the WeChat app id, then calls
 * WXLoginManager.sendAuth. When BaseWXLoginEntryActivity reports code 0, the callback sends the
 * auth code to dkmHttp.SdkOpenLogin with AK_WXID and channel "wx". A successful server result goes
 * to DkmUserModel.parseSuccessLogin. A second two-second window guards the callback against
 * repeated success results.
 */
package com.obbenex.sdk.thirdpartylogin;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.model.DkmUserModel;
import com.obbenex.sdk.thirdpartylogin.wxapi.WXLoginManager;

import org.json.JSONObject;

public class wxlogin {


	private static byte[] lock = new byte[0];
	private static wxlogin sPlatform = null;
	
	
	// --time limit--
	private long mTimeOut = 2 * 1000;// 2s
	private long mLastLoginTime = 0;
	/**
	 * Time of the last auth code sent to the server, separate from mLastLoginTime so the callback
	 * has its own window.
	 */
	private long mLastWxLoginTime = 0;

	public static wxlogin getInstance() {

		// Same double-checked creation as the QQ singleton, guarded by lock.
		if (sPlatform == null) {
			synchronized (lock) {
				if (sPlatform == null) {
					sPlatform = new wxlogin();
				}
			}
		}
		return sPlatform;
	}
	
    public void init() {
    String AK_WXID = PlatformConfig.getInstance().getData("AK_WXID","");
    // Sets the id only while none is set. registerApp runs before the id exists and so returns
    // early on this pass; WXAPI is created by the registerApp inside sendAuth.
    if (WXLoginManager.getWXAppId().equals("") && !AK_WXID.equals("")) {
      WXLoginManager.registerApp(AkSDK.getInstance().getActivity());
      WXLoginManager.setWXAppId(AK_WXID);
    } 
  }
    public void onClickLogin() {
        if (System.currentTimeMillis() - this.mLastLoginTime < this.mTimeOut) {
          AKLogUtil.d((this.mTimeOut / 1000L) + "秒钟之内调用过该init接口，无法继续调用");
        } else {
          this.mLastLoginTime = System.currentTimeMillis();
          init();
          // With no AK_WXID nothing is sent, and the click only uses up the time window.
          if (!PlatformConfig.getInstance().getData("AK_WXID","").equals(""))
            WXLoginManager.sendAuth(AkSDK.getInstance().getActivity(), new WXLoginManager.WxLoginCallBack() {
                  public void onFinished(int code, JSONObject authResult) {
                    // Any non-zero errCode, such as a cancel or failure, is ignored.
                    switch (code) {
                      default:
                        return;
                      case 0:
                        // Example: with two success results 500 ms apart, the second is only
                        // logged and no second server login is made.
                        if (System.currentTimeMillis() - wxlogin.this.mLastWxLoginTime < wxlogin.this.mTimeOut) {
                          AKLogUtil.d((wxlogin.this.mTimeOut / 1000L) + "秒钟之内调用过该init接口，无法继续调用");
                          return;
                        } 
                        wxlogin.this.mLastWxLoginTime = System.currentTimeMillis();
                        String openLoginId = PlatformConfig.getInstance().getData("AK_WXID","");
                        // optString gives an empty string when the entry activity stored no code.
                        String authCode = authResult.optString("code");
                        // As with QQ, success passes the username and result to parseSuccessLogin,
                        // messages become toasts, and failure and completion do nothing.
                        dkmHttp.SdkOpenLogin(authCode, openLoginId, "wx", new dkmHttp.HttpCallback() {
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
                        return;
                    } 
                  }
                }); 
        } 

}
}
