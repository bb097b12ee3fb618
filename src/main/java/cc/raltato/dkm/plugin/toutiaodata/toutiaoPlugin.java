/*
 * Connects the statistics callbacks to the AppLog and EventUtils analytics library.
 * initWithKeyAndChannelId only registers the plugin with AkPublicPlugin and stores the ids.
 * Library setup waits for initSuccessData, which keeps the server JSON and then calls init. init
 * asks initCheckData whether the library is enabled; that check combines the server's
 * is_toutiao_sdk value with a flag persisted from earlier runs, and AppLog.init is skipped when
 * the result is "0". Register, login and payment callbacks forward to EventUtils, and resume and
 * pause forward to AppLog.
 */
package cc.raltato.dkm.plugin.toutiaodata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;

import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

/***
 * 头条SDK
 */
public class toutiaoPlugin extends IPublicPlugin implements IStatistics {

    /**
     * mAppId and mChannelId are stored at registration, but init reads its own values from
     * PlatformConfig instead.
     */
    private String mAppId;
    private String mChannelId;
    /**
     * Server init response. initSuccessData sets it before init, and initCheckData reads it.
     */
    private JSONObject mJsonObject;

    public toutiaoPlugin(Activity context) {

    }

    public toutiaoPlugin() {

    }

    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        AkPublicPlugin.getInstance().addPlugin(this); //额外的添加该插件监听才生效

        mAppId = appId;
        mChannelId = channelId;
        AKLogUtil.d("toutiaoPlugin:initWithKeyAndChannelId");
    }


    private void init() {

        // Both values are final so that the anonymous AppContext below can capture them.
        final String Aid = PlatformConfig.getInstance().getData("AK_TouTiaoID", "");
        final String Channel = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");

        AKLogUtil.d("toutiaoPlugin", "toutiaoPlugin:initWithKeyAndChannelId:" + Aid + ":" + Channel);

        String res = initCheckData();
        // Only "0" stops initialization. Any other value, including a non-zero flag saved on a
        // previous run, goes on to AppLog.init.
        if ("0".equals(res)) {
            AKLogUtil.e("toutiaoPlugin", "is_toutiao_sdk的值是0。不初始化;");
            return;
        }

        AppLog.init(AkSDK.getInstance().getActivity(), new AppContext() {
            @Override
            public String getAppName() {
                // Returns the configured game package in lower case, or an empty string when none
                // is configured.
                String name = PlatformConfig.getInstance().getData("AK_GAME_PKG", "");
                return name.toLowerCase();
            }

            @Override
            public String getChannel() {
                return Channel;
            }

            @Override
            public int getAid() {
                // An Aid that is empty or not an integer is reported as 0. For example, "" makes
                // parseInt throw NumberFormatException, which is caught and printed.
                int parseInt = 0;
                try {
                    parseInt = Integer.parseInt(Aid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return parseInt;
            }


        });
    }


    @Override
    public void initSuccessData(JSONObject jsObj) {

        // Must be stored before init runs, because initCheckData reads it.
        mJsonObject = jsObj;
        init();

    }

    //初始化之前先验证
    private String initCheckData() {

        // The server's is_toutiao_sdk value is used, or "0" when the key is absent. If that is
        // "0", the flag saved in the toutiaoConfig preferences is used instead (default "0"), and
        // the result is saved back. So once a non-zero value has been saved it sticks: server "1"
        // on one run, then "0" or no key on the next, gives "1" both times.
        String result = "0";
        SharedPreferences sp = AkSDK.getInstance().getActivity().getSharedPreferences("toutiaoConfig",Context.MODE_PRIVATE);
        try {

            // If mJsonObject is null, toString throws. The catch prints the error, and the method
            // returns "0" without writing the stored flag.
            AKLogUtil.e("toutiaoPlugin", mJsonObject.toString());

            if (mJsonObject.has("is_toutiao_sdk")) {
                 result = mJsonObject.getString("is_toutiao_sdk");
            } else {
                result = "0";
            }

            if("0".equals(result)){
                result =sp.getString("flag","0");
            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("flag",result);
            edit.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        // Reports a successful registration under a fixed channel label; the account id only
        // appears in the log.
        EventUtils.setRegister("官方SDK", true);
        AKLogUtil.d("toutiaoPlugin:setRegisterWithAccountID:" + accountId);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        EventUtils.setLogin("官方SDK", true);
        // Ties later AppLog events to this account id.
        AppLog.setUserUniqueID(accountId);
        AKLogUtil.d("toutiaoPlugin:setLoginSuccessBusiness:" + accountId);
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("toutiaoPlugin:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("toutiaoPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // The price is cast to int, dropping any fractional part; quantity is always 1. Only the
        // completed payment counts as a successful purchase.
        EventUtils.setPurchase(payParam.getProductDesc(), payParam.getProductName(), payParam.getProductId(), 1, "官方SDK", currencyType, false, (int) payParam.getPrice());
        AKLogUtil.d("toutiaoPlugin:setGamePaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        // Same purchase report as at payment start, but this one is flagged as successful. The
        // price is truncated to int and the quantity is 1.
        EventUtils.setPurchase(payParam.getProductDesc(), payParam.getProductName(), payParam.getProductId(), 1, "官方SDK", currencyType, true,(int) payParam.getPrice());
        AKLogUtil.d("toutiaoPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGameEvent(AkRoleParam roleParam, String eventName) {
        AKLogUtil.d("toutiaoPlugin:setEvent:" + eventName);
    }

    @Override
    public void setEvent(String eventName) {
        AKLogUtil.d("toutiaoPlugin:setEvent");
    }

    @Override
    public void exitSdk() {
        AKLogUtil.d("toutiaoPlugin:exitSdk:");
    }


    @Override
    public void onResume() {
        // Resume and pause are both forwarded with AkSDK's current activity, so it must be
        // non-null at these points.
        AppLog.onResume(AkSDK.getInstance().getActivity());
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
        AppLog.onPause(AkSDK.getInstance().getActivity());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }


    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info) {

    }

    @Override
    public void onRegisterBtn(String info) {

    }


}
