/*
 * Singleton registry of IPublicPlugin listeners; initSuccessData and loginSuccess pass one JSON
 * object to every registered plugin in registration order.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.util.AKLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the registered public plugins and hands each of them the init reply and every login.
 */
public class AkPublicPlugin {
	private static final AkPublicPlugin sInstance = new AkPublicPlugin();
	private final List<IPublicPlugin> mPlugins = new ArrayList<IPublicPlugin>();

	public static AkPublicPlugin getInstance() {
		return sInstance;
	}

	public void addPlugin(IPublicPlugin plugin) {
		// Duplicates are found with equals, so registering the same plugin twice still delivers
		// each event once.
		if (!mPlugins.contains(plugin)) {
			mPlugins.add(plugin);
		}
	}

	public void initSuccessData(JSONObject jsObj) {
		// Iterating a copy lets a plugin register another during the callback without a
		// ConcurrentModificationException; the new one is first called on the next event.
		for (IPublicPlugin plugin : new ArrayList<IPublicPlugin>(mPlugins)) {
			try {
				plugin.initSuccessData(jsObj);
			} catch (Exception e) {
				AKLogUtil.e("AkPublicPlugin", "initSuccessData: " + e);
			}
		}
	}

	public void loginSuccess(JSONObject jsonObject) {
		for (IPublicPlugin plugin : new ArrayList<IPublicPlugin>(mPlugins)) {
			try {
				plugin.loginSuccess(jsonObject);
			} catch (Exception e) {
				AKLogUtil.e("AkPublicPlugin", "loginSuccess: " + e);
			}
		}
	}
}
