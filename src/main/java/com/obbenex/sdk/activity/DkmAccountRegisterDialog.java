/*
 * Shows the account registration form. The button sends the username and password to
 * DkmRegisterModel as an account registration with an empty code. It opens as dialog 2 through
 * DkmDialogManager, which closes the login dialog when it does.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.sylerel.framework.util.ResourcesUtil;

import com.obbenex.sdk.model.DkmRegisterModel;

/** Dialog 2: register an account with a username and a password. */
public class DkmAccountRegisterDialog extends DkmBaseDialogAct {

	public DkmAccountRegisterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_account_register"));
		final EditText account = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_reg_account"));
		final EditText pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_reg_pwd"));
		findViewById(ResourcesUtil.getViewID(mContext, "btn_reg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read and trimmed at click time, so " abc " is sent as "abc".
				DkmRegisterModel.registerDKM(account.getText().toString().trim(), pwd.getText().toString().trim(), "", false);
			}
		});
	}
}
