/*
 * Tests the real-name dialog shown to a newly registered user. Input checks run locally before any
 * API_IdCheck call, a valid entry goes to the backend and leads to DkmAuthSureDialog, and
 * confirming closes both dialogs. A card the backend refuses keeps the dialog open and shows the
 * error in ed_errortips.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;
import testsupport.SdkTest;

public class DkmAuthTest extends SdkTest {

	@Test
	public void uncheckedLoginAsksForTheRealNameAndConfirmingClosesBoth() throws Exception {
		Sdk.start();
		Sdk.register();
		Dialog auth = ShadowDialog.getLatestDialog();
		assertTrue(auth instanceof DkmAuth && auth.isShowing());
		TextView tips = Sdk.view(auth, "ed_errortips");
		assertEquals(View.INVISIBLE, tips.getVisibility());
		// Baseline count of ID checks, used to prove that the bad entries below make none.
		int checks = Sdk.backend.calls("API_IdCheck").size();

		// With both fields empty the name error shows first, so the name is checked before the
		// card.
		Sdk.click(auth, "btn_auth");
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertEquals("请输入正确的中文姓名", tips.getText().toString());
		((EditText) Sdk.view(auth, "ed_name")).setText("张三");
		Sdk.click(auth, "btn_auth");
		assertEquals("请输入有效的证件号码", tips.getText().toString());
		assertEquals(checks, Sdk.backend.calls("API_IdCheck").size());

		((EditText) Sdk.view(auth, "ed_idcard")).setText("11010119900307777X");
		Sdk.click(auth, "btn_auth");
		// The check is asynchronous, so the test waits for the confirm dialog instead of checking
		// at once.
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DkmAuthSureDialog);
		Dialog sure = ShadowDialog.getLatestDialog();
		// The backend now holds a check result of 1 for the logged-in uid.
		assertEquals(1, Sdk.backend.idCheckOf(AkSDKConfig.sUid));
		Sdk.click(sure, "btn_sure");
		assertFalse(sure.isShowing());
		assertFalse(auth.isShowing());
	}

	@Test
	public void aRefusedIdCardShowsTheBackendsMessage() throws Exception {
		Sdk.start();
		Sdk.register();
		Dialog auth = ShadowDialog.getLatestDialog();
		((EditText) Sdk.view(auth, "ed_name")).setText("张三");
		((EditText) Sdk.view(auth, "ed_idcard")).setText("12345");
		// The tip may appear only after a backend reply, so the test waits for it. The dialog
		// stays open and no check is stored for the uid.
		Sdk.click(auth, "btn_auth");
		TextView tips = Sdk.view(auth, "ed_errortips");
		Sdk.waitFor(() -> tips.getVisibility() == View.VISIBLE);
		assertEquals("请输入有效的证件号码", tips.getText().toString());
		assertTrue(auth.isShowing());
		assertEquals(0, Sdk.backend.idCheckOf(AkSDKConfig.sUid));
	}
}
