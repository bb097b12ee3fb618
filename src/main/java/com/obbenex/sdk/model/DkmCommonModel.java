package com.obbenex.sdk.model;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DkmCommonModel {

	/**
	 * Asks the backend to send a code of this type to the phone. The button stays disabled while
	 * waiting and, once a code is sent, counts down 60 seconds before it can ask again.
	 */
	public static void getVerCode(final Activity act, final Button button, String phone, String type) {
		button.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", type);
		dkmHttp.request("API_SendCode", params, new dkmHttp.HttpCallback() {
			// Set on success only, so onComplete re-enables the button after a failure but leaves
			// it to the countdown after success.
			private boolean sent = false;

			@Override
			public void onSuccess(JSONObject data) {
				sent = true;
				// Saved so the countdown can restore it when it ends.
				final CharSequence label = button.getText();
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Whole seconds left, e.g. 59999 ms shows "59s".
						button.setText(millisUntilFinished / 1000 + "s");
					}

					@Override
					public void onFinish() {
						button.setText(label);
						button.setEnabled(true);
					}
				}.start();
			}

			@Override
			public void onFail(JSONObject reply) {
			}

			@Override
			public void onMessage(String msg) {
				ToastUtil.showToast(act, msg);
			}

			@Override
			public void onComplete() {
				if (!sent) {
					button.setEnabled(true);
				}
			}
		});
	}
}
