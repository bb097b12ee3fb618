/*
 * Receives callbacks from the Getui push SDK as its intent service. A pass-through message payload
 * is parsed from JSON into a PushBean, broadcast to NotificationBroadcastReceiver, and its ID is
 * reported back through dkmHttp.SdkPush. When the SDK hands over a client ID, it is compared with
 * the one saved in shared preferences. It is registered with dkmHttp.SdkPushSign only when it is
 * new or changed, after which the saved copy is updated. The online-state and command-result
 * callbacks only log.
 */
package com.sylerel.getui.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.util.dkmHttp;

import com.sylerel.model.PushBean;
import com.sylerel.push.NotificationBroadcastReceiver;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class DkmGetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";
    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // The payload bytes are turned into a String with the platform default charset; a null
        // payload is only logged, and nothing is shown or reported.
        byte[] payload = msg.getPayload();

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);

            try {
                JSONObject pushJSONObject = new JSONObject(data);
                // Each field has a default, so absent keys do not throw: numbers fall back to 0,
                // strings to "", and game_down_title to null. A payload that is not a JSON object
                // throws at the constructor above and only reaches the catch's log.
                int msgId = pushJSONObject.optInt("msgId", 0);
                String title = pushJSONObject.optString("title", "");
                String content = pushJSONObject.optString("desc", "");
                int type = pushJSONObject.optInt("type", 0);
                String h5GameUrl = pushJSONObject.optString("url_game", "");
                String h5NoticeUrl = pushJSONObject.optString("url_notice", "");
                String packageName = pushJSONObject.optString("pkg_name", "");
                String apkUrl = pushJSONObject.optString("game_down_url", "");
                int downLoadBtn = pushJSONObject.optInt("game_down_type", 0);
                int viewBtn = pushJSONObject.optInt("game_down_show", 0);
                int clickEvent = pushJSONObject.optInt("game_down_click", 0);
                int apkSize = pushJSONObject.optInt("size", 0);
                String h5DownloadTitle = pushJSONObject.optString("game_down_title", null);
                PushBean pushBean = new PushBean();
                pushBean.setMessageID(msgId);
                pushBean.setTitle(title);
                pushBean.setContent(content);
                pushBean.setType(type);
                pushBean.setH5GameUrl(h5GameUrl);
                pushBean.setH5NoticeUrl(h5NoticeUrl);
                pushBean.setPackageName(packageName);
                pushBean.setGameDownLoadUrl(apkUrl);
                pushBean.setGameDownLoadType(downLoadBtn);
                pushBean.setGameDownLoadShow(viewBtn);
                pushBean.setGameDownLoadClick(clickEvent);
                pushBean.setSize(apkSize);
                pushBean.setGameDownLoadTitle(h5DownloadTitle);
                // A msgId of 0, including one that is missing, skips both the broadcast and the
                // report, so the parsed bean is dropped.
                if (msgId != 0) {
                    // send to Notifiction
                    Intent infoIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    // The broadcast goes out before the report, so an exception while building or
                    // sending the report does not undo the notification; the bean travels as the
                    // "pushbean" extra.
                    infoIntent.setAction("notification_clicked");
                    infoIntent.putExtra("pushbean", pushBean);
                    context.sendBroadcast(infoIntent);

                    // TreeMap keeps the keys in sorted order (msg_id before type), and the numeric
                    // ID is sent as its decimal string, for example 123 becomes "123".
                    SortedMap<String, String> map = new TreeMap<String, String>();
                    map.put("msg_id", msgId + "");
                    map.put("type", "4");
                    AKLogUtil.d("getui SdkPush");
                    // Reports with whatever uid and user name AkSDKConfig's static fields hold at
                    // this moment; every callback is empty, so the outcome is ignored.
                    dkmHttp.SdkPush(map, AkSDKConfig.sUid, AkSDKConfig.sUserName, null, new dkmHttp.HttpCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                        }

                        @Override
                        public void onMessage(String msg) {
                        }

                        @Override
                        public void onFail(JSONObject json) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                AKLogUtil.e(TAG, "e = " + e.toString());
            }

        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AKLogUtil.d("getui onReceiveClientId clientid = " + clientid);
        // Reads the last registered client ID from the "pushid" preferences, defaulting to empty
        // when none has been stored.
        String SPPushId = SharePreferencesHelper.getInstance().getCommonPreferences(context, 0, "pushid", "clientid", "");
        // Registers when nothing is stored yet or when the SDK reports a different ID; a repeat of
        // the stored ID sends no request.
        if (StringUtil.isEmpty(SPPushId)) {
            sdkPushSign(context,clientid);
        } else if (!SPPushId.equals(clientid)) {
            sdkPushSign(context,clientid);
        }
    }

    private void sdkPushSign(Context context,String clientid) {
        AKLogUtil.d("getui in SdkPushSign ");
        // The parameters are kept sorted by key, and type uses the same "4" as the message report.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("push_id", clientid);
        map.put("type", "4");

        // The three arguments between the map and the callback are passed as null; the callbacks
        // only log which one ran.
        dkmHttp.SdkPushSign(map, null, null, null, new dkmHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                AKLogUtil.d("getui SdkPushSign onSuccess");
            }

            @Override
            public void onMessage(String msg) {
                AKLogUtil.d("getui SdkPushSign onMessage");
            }

            @Override
            public void onFail(JSONObject json) {
                AKLogUtil.d("getui SdkPushSign onFail");
            }

            @Override
            public void onComplete() {
                AKLogUtil.d("getuiSdkPushSign onComplete");
            }
        });
        // Saved right after the request is issued, whichever callback later runs, so the next
        // onReceiveClientId with the same ID skips registration.
        SharePreferencesHelper.getInstance().setCommonPreferences(context, 0, "pushid", "clientid", clientid);
        AKLogUtil.d("getui out SdkPushSign ");
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AKLogUtil.d("getui onReceiveOnlineState  ");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        AKLogUtil.d("getui onReceiveCommandResult  ");
    }

}
