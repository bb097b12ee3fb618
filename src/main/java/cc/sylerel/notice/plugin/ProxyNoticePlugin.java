/*
 * Opens a notice page after login when the server's init data enables it. initSuccessData records
 * the notice flag and title from the data object, and loginSuccess starts DkmNoticeActivity with
 * the notice URL and that title.
 */
package cc.sylerel.notice.plugin;

import android.content.Intent;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.notice.DkmNoticeActivity;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONObject;

public class ProxyNoticePlugin extends IPublicPlugin {

	/**
	 * Only the value 1 opens the notice. It stays 0 when the data object or its notice key is
	 * missing.
	 */
	int noticeFlag=0;
	String noticeTitle = "";
	@Override
	public void initSuccessData(JSONObject jsObj) {
		try {
			JSONObject data=jsObj.optJSONObject("data");
			if(data!=null)
			{
				noticeFlag=data.optInt("notice", 0);
				noticeTitle = data.optString("notice_title", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginSuccess(JSONObject jsonObject) {
		// The URL is built from the session uid and token held in AkSDKConfig. When it is empty,
		// nothing opens, whatever the flag says.
		String url = dkmHttp.SdkOpenUrl(AkSDKConfig.sUid, AkSDKConfig.sToken,"notice");

		if(StringUtil.isEmpty(url)){
			return;
		}
		if(noticeFlag==1)
		{
			Intent intent = new Intent(AkSDK.getInstance().getActivity(), DkmNoticeActivity.class);
			intent.putExtra("wapurl", url);
			intent.putExtra("noticeTitle", noticeTitle);
			AkSDK.getInstance().getActivity().startActivity(intent);
		}
	}

}
