package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.activity.DkmDialogManager;

import org.json.JSONObject;

/**
 * A game's Activity as the README shows it: starts the SDK, opens the login dialog once the SDK
 * has its init reply, and forwards its resume, pause and activity results.
 */
public class GameActivity extends Activity {
	/**
	 * Null until the SDK's init reply arrives; the test polls it to know init has finished.
	 */
	public JSONObject initReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before init, since AkPublicPlugin only tells the plugins it already holds and
		// a plugin added later never gets this reply.
		AkPublicPlugin.getInstance().addPlugin(new IPublicPlugin() {
			@Override
			public void initSuccessData(JSONObject jsObj) {
				initReply = jsObj;
				DkmDialogManager.show(GameActivity.this, 1);
			}
		});
		AkSDK.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AkSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AkSDK.getInstance().onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
