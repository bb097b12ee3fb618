/*
 * Covers the phone registration dialog reached through DkmDialogManager. Asking for a code
 * disables the send button and starts a countdown, and a valid code with a password registers and
 * logs in. Bad fields are refused with a toast before any request is made. The test also checks
 * navigation: the back arrow opens the account-register dialog and the back key opens login.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import cc.sylerel.framework.AkSDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;
import testsupport.SdkTest;

public class DkmMobileRegistertActivityTest extends SdkTest {

	@Test
	public void phoneRegistrationGetsACodeRegistersAndLogsIn() throws Exception {
		Activity game = Sdk.start();
		// In these tests, show with 1 opens a dialog that holds btn_phone_register, while 3 opens
		// the phone registration dialog directly.
		DkmDialogManager.show(game, 1);
		Sdk.click(ShadowDialog.getLatestDialog(), "btn_phone_register");
		Dialog register = ShadowDialog.getLatestDialog();
		assertTrue(register instanceof DkmMobileRegistertActivity);
		// 139 followed by eight digits taken from nanoTime gives a fresh eleven-digit number each
		// run; a nanoTime ending in 00012345 gives 13900012345.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		((EditText) Sdk.view(register, "et_account")).setText(phone);
		Button send = Sdk.view(register, "dkm_get_veticode");
		send.performClick();
		// The button is disabled at once, before the request returns.
		assertFalse("disabled while waiting", send.isEnabled());
		// Waits until the backend has issued a code and the button text ends in s, which is the
		// countdown, and checks the button stays disabled during it.
		Sdk.waitFor(() -> Sdk.backend.codeFor(phone) != null && send.getText().toString().endsWith("s"));
		assertFalse(send.isEnabled());

		((EditText) Sdk.view(register, "dkm_edt_veficode")).setText(Sdk.backend.codeFor(phone));
		((EditText) Sdk.view(register, "et_pwd")).setText("secret1");
		Sdk.click(register, "btn_register");
		// Login counts as done once sUserName equals the phone number.
		Sdk.waitFor(() -> phone.equals(AkSDKConfig.sUserName));
		assertTrue(AkSDKConfig.getInstance().isLogin());
		assertFalse(register.isShowing());
	}

	@Test
	public void badFieldsAreRefusedBeforeTheBackend() throws Exception {
		Activity game = Sdk.start();
		DkmDialogManager.show(game, 3);
		Dialog register = ShadowDialog.getLatestDialog();
		int codes = Sdk.backend.calls("API_SendCode").size();
		int registers = Sdk.backend.calls("API_Register").size();
		((EditText) Sdk.view(register, "et_account")).setText("1234567");
		Sdk.click(register, "dkm_get_veticode");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) Sdk.view(register, "et_account")).setText("13800138000");
		((EditText) Sdk.view(register, "dkm_edt_veficode")).setText("123456");
		((EditText) Sdk.view(register, "et_pwd")).setText("123");
		Sdk.click(register, "btn_register");
		assertEquals("密码过短,密码为6-12个字母或数字", ShadowToast.getTextOfLatestToast());
		// Runs pending work, so any request would already have reached the backend before the
		// counts are compared.
		Sdk.idle();
		assertEquals(codes, Sdk.backend.calls("API_SendCode").size());
		assertEquals(registers, Sdk.backend.calls("API_Register").size());
	}

	@Test
	public void backOpensLoginAndTheCallbackOpensAccountRegister() throws Exception {
		Activity game = Sdk.start();
		DkmDialogManager.show(game, 3);
		Dialog register = ShadowDialog.getLatestDialog();
		// The back arrow iv_callback leads to the account-register dialog.
		Sdk.click(register, "iv_callback");
		assertTrue(ShadowDialog.getLatestDialog() instanceof DkmAccountRegisterDialog);

		DkmDialogManager.show(game, 3);
		register = ShadowDialog.getLatestDialog();
		// onKeyDown must report the back key as handled, close this dialog and show the login
		// dialog.
		assertTrue(register.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DkmLoginDialog);
		assertFalse(register.isShowing());
	}
}
