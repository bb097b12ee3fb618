/*
 * Keeps the SDK's settings and the logged-in account in static fields shared across the process;
 * the singleton instance only adds isLogin, which reads those same statics.
 */
package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.StringUtil;

/**
 * The SDK's shared settings and the logged-in account's fields.
 */
public class AkSDKConfig {
	public static String AK_URL = "";
	public static AkRoleParam onEnterRoleInfo = null;
	public static String AK_SEXISTUSER = "0";
	public static String sUid = "";
	public static String sToken = "";
	public static String sUserName = "";

	private static final AkSDKConfig sInstance = new AkSDKConfig();

	public static AkSDKConfig getInstance() {
		return sInstance;
	}

	/**
	 * Both the uid and the token must be non-empty; a user name alone does not count as logged in.
	 */
	public boolean isLogin() {
		return !StringUtil.isEmpty(sUid) && !StringUtil.isEmpty(sToken);
	}
}
