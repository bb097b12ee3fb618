/*
 * Starts the SDK from the game's Activity. It stores the Activity and Application, reads the
 * backend address and game settings from manifest meta-data, starts two statistics plugins and
 * registers the notice and push plugins. It then posts the API_Init call and hands the reply to
 * the public plugins. Resume and pause go to every statistics plugin, and activity results to the
 * QQ login. The dialogs and models report login and register events through the statistics list,
 * so init must run before them.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.content.Intent;

import cc.raltato.dkm.plugin.stamydata.myPlugin;
import cc.raltato.dkm.plugin.staPublic.staPublic;
import cc.raltato.dkm.plugin.toutiaodata.toutiaoPlugin;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.framework.utils.x;
import cc.sylerel.notice.plugin.ProxyNoticePlugin;

import com.obbenex.sdk.thirdpartylogin.qqlogin;
import com.sylerel.plugin.ProxyPushPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's start: the game's Activity calls init and forwards its resume, pause and activity
 * results here.
 */
public class AkSDK {
	private static final AkSDK sInstance = new AkSDK();
	private Activity mActivity;
	/**
	 * Filled by the first init and reused by later ones. Before init it is empty, so onResume and
	 * onPause do nothing.
	 */
	private final List<IStatistics> mStatistics = new ArrayList<IStatistics>();

	public static AkSDK getInstance() {
		return sInstance;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/** The statistics plugins, started by init. */
	public List<IStatistics> getStatistics() {
		return mStatistics;
	}

	public void init(Activity activity) {
		mActivity = activity;
		x.init(activity.getApplication());
		// Seconds since the epoch, kept in staPublic alongside the login and register times.
		staPublic.inittime = System.currentTimeMillis() / 1000;
		// Must be set before any request, because dkmHttp.request and the call below build their
		// URLs from it. Without the meta-data it stays "", and the URL becomes "?m=API_Init".
		AkSDKConfig.AK_URL = PlatformConfig.getInstance().getData("AK_URL", "");
		String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
		String channelId = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0");
		// The guard stops a repeated init from adding the plugins twice. The plugins keep the
		// activity from the first init, but each init passes its own activity to
		// initWithKeyAndChannelId.
		if (mStatistics.isEmpty()) {
			mStatistics.add(new myPlugin(activity));
			mStatistics.add(new toutiaoPlugin(activity));
			AkPublicPlugin.getInstance().addPlugin(new ProxyNoticePlugin());
			AkPublicPlugin.getInstance().addPlugin(new ProxyPushPlugin());
		}
		for (IStatistics statistics : mStatistics) {
			statistics.initWithKeyAndChannelId(activity, gameId, channelId);
		}
		// The channel id is sent to API_Init as ad_code.
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", gameId);
		params.put("partner_id", PlatformConfig.getInstance().getData("AK_PARTNERID", ""));
		params.put("ad_code", channelId);
		params.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
		new AKHttpApi().send(AKHttpApi.ProxySdkHttpMethod.POST, AkSDKConfig.AK_URL + "?m=API_Init", params,
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						// The whole reply, not only its data, goes to initSuccessData whatever its
						// state value.
						AKLogUtil.i("AkSDK_init", jsObj.toString());
						AkPublicPlugin.getInstance().initSuccessData(jsObj);
					}
				});
	}

	public void onResume() {
		for (IStatistics statistics : mStatistics) {
			statistics.onResume();
		}
	}

	public void onPause() {
		for (IStatistics statistics : mStatistics) {
			statistics.onPause();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the QQ login instance; no statistics plugin receives them.
		qqlogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
