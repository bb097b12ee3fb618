/*
 * Sends user-tracking reports to the server and logs the other statistics callbacks. Init,
 * login-screen and register-screen events each build the shared device and config parameters
 * through sendParam, add a timestamp from staPublic and a type tag, and POST them asynchronously
 * to the API_UserTrack endpoint. The JSON reply is only logged. The remaining IStatistics
 * callbacks just log their arguments. setLoginSuccessBusiness stores the account id so that later
 * game-payment log lines can include it. The lifecycle callbacks have empty bodies.
 */
package cc.raltato.dkm.plugin.stamydata;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.openapi.AkSDK;
import cc.raltato.dkm.plugin.staPublic.staPublic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class myPlugin implements IStatistics {

    public myPlugin() {

    }

    public myPlugin(Activity context) {

    }
    /**
     * Empty until setLoginSuccessBusiness runs, so game-payment lines logged before a login show
     * an empty account.
     */
    private String mAccountId = "";
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");
        try {

            // sendParam reads AkSDK's current activity, so this needs the SDK to already hold one.
            // Any exception while building or sending is caught and only logged, so tracking
            // failures never propagate out of init.
            Map<String, String> paramObj = sendParam();
            // The timestamp is turned into a string by concatenation. Each event type below takes
            // its own staPublic timestamp field.
            paramObj.put("add_time",staPublic.inittime+"");
            paramObj.put("type","init");
            // Every tracking report goes to this same endpoint; the server tells them apart by the
            // type field.
            String url = AkSDKConfig.AK_URL + "?m=API_UserTrack";
            AKHttpApi httpApi = new AKHttpApi();
            // The send is asynchronous and the reply arrives in the callback. A failed or rejected
            // report has no effect on the caller beyond the log line.
            httpApi.send(AKHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {

                    AKLogUtil.i("myPlugin_initWithKeyAndChannelId:", jsObj.toString());
                }
            });
        } catch (Exception e) {
            AKLogUtil.d("onLoginInter error");
        }

        AKLogUtil.d("myPlugin:initWithKeyAndChannelId");
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        AKLogUtil.d("myPlugin:setRegisterWithAccountID:" + accountId);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        // Kept only for the game-payment log lines below.
        mAccountId = accountId;
        AKLogUtil.d("myPlugin:setLoginSuccessBusiness:" + accountId);
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("myPlugin:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("myPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // Converts the amount to hundredths by rounding. For example, 6.48f times 100 is about
        // 647.99998, which rounds to 648. The result is used only in the log line.
        int iAmount = Math.round(currencyAmount * 100);
        AKLogUtil.d("myPlugin:setGamePaymentStart:" +mAccountId+":"+ transactionId + ":" + paymentType  + ":" + currencyType + ":" + iAmount);
    }

    @Override
    public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // Logs the raw float amount, whereas the start event logs hundredths.
        AKLogUtil.d("myPlugin:setPayment:" +mAccountId+":"+ transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGameEvent(AkRoleParam roleParam, String eventName) {
        AKLogUtil.d("myPlugin:setEvent:" + eventName);
    }

    @Override
    public void setEvent(String eventName) {
        // equals is called on eventName, so a null name throws. Whichever branch matches, control
        // falls through to the shared log line.
        if(eventName.equals("createRole")) {
            AkRoleParam rp = AkSDKConfig.onEnterRoleInfo;
        }
        else if(eventName.equals("enterGame")) {

        }
        else if(eventName.equals("roleUpLevel")) {

        }
        AKLogUtil.d("myPlugin:setEvent:" + eventName);
    }

    @Override
    public void exitSdk() {
        AKLogUtil.d("myPlugin:exitSdk:");
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLoginInter(String info) {
        try {
            // Same request shape as in init, but with the login-screen timestamp and the type
            // onLoginInter.
            Map<String, String> paramObj = sendParam();
            paramObj.put("add_time",staPublic.logintime+"");
            paramObj.put("type","onLoginInter");
            String url = AkSDKConfig.AK_URL + "?m=API_UserTrack";
            AKHttpApi httpApi = new AKHttpApi();
            httpApi.send(AKHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {

                    AKLogUtil.i("myPlugin_onLoginInter:", jsObj.toString());
                }
            });
        } catch (Exception e) {
            AKLogUtil.d("onLoginInter error");
        }
    }

    @Override
    public void onLoginBtn(String info) {
        try {
            // Uses the login-button timestamp and the type onLoginBtn. The info argument is not
            // sent.
            Map<String, String> paramObj = sendParam();
            paramObj.put("add_time",staPublic.loginBtntime+"");
            paramObj.put("type","onLoginBtn");
            String url = AkSDKConfig.AK_URL + "?m=API_UserTrack";
            AKHttpApi httpApi = new AKHttpApi();
            httpApi.send(AKHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {
                    AKLogUtil.i("myPlugin_onLoginBtn:", jsObj.toString());
                }
            });
        } catch (Exception e) {
            AKLogUtil.d("onLoginBtn error");
        }
    }

    @Override
    public void onRegisterInter(String info) {
        try {
            // Uses the register-screen timestamp and the type onRegisterInter.
            Map<String, String> paramObj = sendParam();
            paramObj.put("add_time",staPublic.regtime+"");
            paramObj.put("type","onRegisterInter");
            String url = AkSDKConfig.AK_URL + "?m=API_UserTrack";
            AKHttpApi httpApi = new AKHttpApi();
            httpApi.send(AKHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {
                    AKLogUtil.i("myPlugin_onRegisterInter:", jsObj.toString());
                }
            });
        } catch (Exception e) {
            AKLogUtil.d("onRegisterInter error");
        }
    }

    @Override
    public void onRegisterBtn(String info) {
        try {
            // Uses the register-button timestamp and the type onRegisterBtn.
            Map<String, String> paramObj = sendParam();
            paramObj.put("add_time",staPublic.regBtntime+"");
            paramObj.put("type","onRegisterBtn");
            String url = AkSDKConfig.AK_URL + "?m=API_UserTrack";
            AKHttpApi httpApi = new AKHttpApi();
            httpApi.send(AKHttpApi.ProxySdkHttpMethod.POST, url, paramObj, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {
                    AKLogUtil.i("myPlugin_onRegisterBtn:", jsObj.toString());
                }
            });
        } catch (Exception e) {
            AKLogUtil.d("onRegisterBtn error");
        }
    }
    /**
     * Returns a new mutable map on each call, so callers can add add_time and type without
     * affecting other reports. It holds game, partner, channel, package and inter-mode settings
     * from PlatformConfig, device identifiers and app versions from DeviceUtil, the OS release,
     * fixed sdk_ver and device values, the install marker, the existing-user flag and the login
     * state. Missing config keys fall back to empty strings, except the channel and inter mode,
     * which default to "0".
     */
    public Map<String, String> sendParam() {
        Map<String, String> paramObj = new HashMap<String, String>();
        paramObj.put("game_id", PlatformConfig.getInstance().getData("AK_GAMEID", ""));
        paramObj.put("partner_id", PlatformConfig.getInstance().getData("AK_PARTNERID", ""));
        paramObj.put("ad_code", PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0"));
        paramObj.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));

        String uuid = DeviceUtil.getImei();
        paramObj.put("uuid",uuid);
        // idfv is always sent as an empty string.
        paramObj.put("idfv", "");
        paramObj.put("inter_mode",PlatformConfig.getInstance().getData("AK_INTER_MODE", "0"));
        paramObj.put("mac", DeviceUtil.getMac());
        paramObj.put("device", "1");
        // Network type comes from the DeviceUtil in the utils package, a different class from the
        // util DeviceUtil used on the other lines. Both this call and the package name below need
        // AkSDK's current activity to be non-null.
        paramObj.put("net_type", cc.sylerel.framework.utils.DeviceUtil.getNetWork(AkSDK.getInstance().getActivity()));
        paramObj.put("os_ver", Build.VERSION.RELEASE);
        paramObj.put("sdk_ver", "6.12");
        paramObj.put("vCode", DeviceUtil.getVersionCode());
        paramObj.put("vName", DeviceUtil.getVersionName());
        // Reads the install marker from the "SyleRelSdkData" preferences, defaulting to "1" when
        // none is stored.
        String  iFirstInstall =  SharePreferencesHelper.getInstance().getCommonPreferences(AkSDK.getInstance().getActivity(), 0, "SyleRelSdkData", "SyleRelSdkInstall", "1");
        paramObj.put("install", iFirstInstall);
        paramObj.put("package", AkSDK.getInstance().getActivity().getPackageName());
        paramObj.put("existuser", AkSDKConfig.AK_SEXISTUSER);
        paramObj.put("device", "1");
        paramObj.put("dname", DeviceUtil.getDeviceName());
        paramObj.put("oneuuid",DeviceUtil.getOneDeviceId());

        // Sends "1" or "0" depending on AkSDKConfig's login state at the moment the map is built,
        // not at send time.
        paramObj.put("isLogin", (AkSDKConfig.getInstance().isLogin()?"1":"0"));
        return paramObj;
    }
}
