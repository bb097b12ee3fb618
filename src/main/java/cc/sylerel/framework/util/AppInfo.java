/*
 * Returns the package name of the Application stored by x.init.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

public class AppInfo {
	public static String getAppPackage() {
		return x.app().getPackageName();
	}
}
