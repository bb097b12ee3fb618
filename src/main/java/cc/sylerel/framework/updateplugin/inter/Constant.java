package cc.sylerel.framework.updateplugin.inter;

import android.os.Environment;

import java.io.File;

/**
 * The temp path is fixed, so only one self-update download at a time can use it.
 */
public class Constant {
	/** Where a self-update download keeps what it has fetched until it is complete. */
	public static final File TEMP_FILE = new File(Environment.getExternalStorageDirectory(), "aksdk_update.temp");
}
