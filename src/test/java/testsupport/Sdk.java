package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.updateplugin.DownloadService;
import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.model.DkmRegisterModel;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** Starts the SDK as a game does, against the backend stand-in, and waits on its replies. */
public final class Sdk {
	public static StandInBackend backend;
	public static JSONObject initReply;
	private static boolean sListening = false;

	/** A game Activity with the SDK started and its init reply handed to the plugins. */
	public static Activity start() throws Exception {
		backend = StandInBackend.start();
		if (!sListening) {
			sListening = true;
			AkPublicPlugin.getInstance().addPlugin(new IPublicPlugin() {
				@Override
				public void initSuccessData(JSONObject jsObj) {
					initReply = jsObj;
				}
			});
		}
		initReply = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AkSDK.getInstance().init(activity);
		waitFor(() -> initReply != null);
		return activity;
	}

	/** Registers a new account through the SDK and waits until it is logged in. */
	public static void register() throws InterruptedException {
		final String user = "u" + System.nanoTime() % 1000000000L;
		DkmRegisterModel.registerDKM(user, "secret1", "", false);
		waitFor(() -> user.equals(AkSDKConfig.sUserName));
	}

	/** An APK of this size served by the backend stand-in; returns its URL. */
	public static String serveApk(String name, byte[] body) {
		new java.util.Random(body.length).nextBytes(body);
		backend.files.put(name, body);
		return "http://127.0.0.1:" + StandInBackend.PORT + "/files/" + name;
	}

	/** The next start of DownloadService, passing over other services started before it. */
	public static android.content.Intent nextDownload() {
		android.content.Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
				return service;
			}
		}
		return null;
	}

	public static String md5(byte[] body) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(body)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static void setMeta(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until the backend has answered this many calls of m. */
	public static void waitForCalls(String m, int count) throws InterruptedException {
		waitFor(() -> backend.calls(m).size() >= count);
		idle();
	}

	/** Lets replies already on their way reach the main looper. */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(android.app.Dialog dialog, String idName) {
		View root = dialog.getWindow().getDecorView();
		return (T) root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
	}

	public static void click(android.app.Dialog dialog, String idName) {
		assertTrue(idName + " clickable", view(dialog, idName).performClick());
	}
}
