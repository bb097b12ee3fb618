/*
 * Turns a resource name and type into its generated id at run time, looking in the calling
 * context's package. This lets the SDK's layouts, views, drawables and styles be found by name.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the application's package.
 */
public class ResourcesUtil {
	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	/**
	 * getIdentifier returns 0 when no resource matches the name and type, so callers get 0 rather
	 * than an exception.
	 */
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
