package cc.sylerel.framework.updateplugin.core;

import android.os.Handler;

/**
 * The game's update screen sets mainHandler to hear of a self-update: 1 progress (arg1 percent),
 * 0 failed, 2 paused or stopped, 3 finished (obj: whether the APK went to the installer).
 */
public class BaseModule {
	/**
	 * Null until the update screen sets it, so it must be checked before use.
	 */
	public static Handler mainHandler = null;
}
