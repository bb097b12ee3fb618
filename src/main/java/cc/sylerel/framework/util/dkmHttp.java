package cc.sylerel.framework.util;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The backend's account, push and page calls. A reply {"state":1,"msg":..,"data":{..}} goes to
 * onSuccess(data); another state to onMessage(msg) and onFail(reply); a request that fails to
 * onMessage; onComplete comes last.
 */
public class dkmHttp {

	public interface HttpCallback {
		void onSuccess(JSONObject data);

		void onFail(JSONObject reply);

		void onMessage(String msg);

		void onComplete();
	}

	public static void SdkIdCheck(String uid, String token, String name, String idcard, HttpCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("truename", name);
		params.put("idcard", idcard);
		request("API_IdCheck", params, callback);
	}

	public static void SdkOpenLogin(String token, String openLoginId, String type, HttpCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("open_token", token);
		params.put("open_id", openLoginId);
		params.put("open_type", type);
		request("API_OpenLogin", params, callback);
	}

	/** Reports a received or clicked push message (the map's msg_id and type). */
	public static void SdkPush(Map<String, String> map, String uid, String userName, String token, HttpCallback callback) {
		request("API_Push", withUser(map, uid, userName, token), callback);
	}

	/** Registers the device's push client id (the map's push_id and type). */
	public static void SdkPushSign(Map<String, String> map, String uid, String userName, String token, HttpCallback callback) {
		request("API_PushSign", withUser(map, uid, userName, token), callback);
	}

	/** The URL of the backend's page of this type for the user, "" without a backend address. */
	public static String SdkOpenUrl(String uid, String token, String type) {
		if (StringUtil.isEmpty(AkSDKConfig.AK_URL) || StringUtil.isEmpty(type)) {
			return "";
		}
		try {
			// Null uid or token become empty parameters. For example, type "kefu" and uid "7" give
			// AK_URL?m=API_Page&type=kefu&uid=7&token=..&game_id=..
			return AkSDKConfig.AK_URL + "?m=API_Page&type=" + URLEncoder.encode(type, "UTF-8")
					+ "&uid=" + URLEncoder.encode(uid == null ? "" : uid, "UTF-8")
					+ "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
					+ "&game_id=" + URLEncoder.encode(PlatformConfig.getInstance().getData("AK_GAMEID", ""), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Posts the params, with the game's ids, to the backend call m. */
	public static void request(String m, Map<String, String> params, final HttpCallback callback) {
		// Written into the caller's map, replacing any game_id or partner_id already there, so the
		// map must be mutable.
		params.put("game_id", PlatformConfig.getInstance().getData("AK_GAMEID", ""));
		params.put("partner_id", PlatformConfig.getInstance().getData("AK_PARTNERID", ""));
		new AKHttpApi().send(AKHttpApi.ProxySdkHttpMethod.POST, AkSDKConfig.AK_URL + "?m=" + m, params,
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject reply) {
						// A missing or non-numeric state counts as 0, which is a failure.
						if (reply.optInt("state", 0) == 1) {
							JSONObject data = reply.optJSONObject("data");
							// onSuccess never gets null, because a reply without a data object
							// becomes an empty one.
							callback.onSuccess(data == null ? new JSONObject() : data);
						} else {
							// onMessage comes before onFail, and onComplete follows both.
							callback.onMessage(reply.optString("msg", ""));
							callback.onFail(reply);
						}
						callback.onComplete();
					}
				}, new AKHttpApi.FailCallBack() {
					@Override
					public void onFail(String msg) {
						// A failed request reaches onMessage only, never onFail, and onComplete
						// still ends it.
						callback.onMessage(msg);
						callback.onComplete();
					}
				});
	}

	private static Map<String, String> withUser(Map<String, String> map, String uid, String userName, String token) {
		// Copies the caller's map, which stays untouched. The user fields override same-named
		// keys, and nulls become "".
		Map<String, String> params = new HashMap<String, String>(map);
		params.put("uid", uid == null ? "" : uid);
		params.put("user_name", userName == null ? "" : userName);
		params.put("token", token == null ? "" : token);
		return params;
	}
}
