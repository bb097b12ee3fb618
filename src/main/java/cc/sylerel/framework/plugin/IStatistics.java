/*
 * Contract a statistics backend implements: the SDK passes it the app and channel ids, account,
 * payment and custom events, and mirrors the game Activity's lifecycle callbacks to it.
 */
package cc.sylerel.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

/**
 * A statistics plugin: told of the SDK's start, the account's events, payments and the game
 * Activity's lifecycle.
 */
public interface IStatistics {
	void initWithKeyAndChannelId(Context act, String appId, String channelId);

	void setRegisterWithAccountID(String accountId);

	void setLoginSuccessBusiness(String accountId);

	void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

	void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

	/**
	 * Carries the same transaction values as setPaymentStart plus the role and purchase objects
	 * and the virtual-coin and item fields.
	 */
	void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGameEvent(AkRoleParam roleParam, String eventName);

	void setEvent(String eventName);

	void exitSdk();

	void onResume();

	void onStop();

	/**
	 * The lifecycle methods match the Activity callbacks of the same names, including the Bundle
	 * given to onCreate.
	 */
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onPause();

	void onDestroy();

	void onRestart();

	void onLoginInter(String info);

	void onLoginBtn(String info);

	void onRegisterInter(String info);

	void onRegisterBtn(String info);
}
