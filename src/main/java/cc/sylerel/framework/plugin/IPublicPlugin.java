package cc.sylerel.framework.plugin;

import org.json.JSONObject;

/**
 * A plugin told of the init reply and of each login, once registered with AkPublicPlugin.
 */
public abstract class IPublicPlugin {
	public abstract void initSuccessData(JSONObject jsObj);

	/**
	 * Does nothing by default; override it to hear of each login.
	 */
	public void loginSuccess(JSONObject jsonObject) {
	}
}
