/*
 * Extends the base dialog by keeping the context it was built with. Subclasses use that context to
 * look up layouts, views and drawables by name and to open other dialogs. Two field helpers are
 * added: one ties a delete icon's visibility to a field's text, the other toggles a password field
 * between shown and hidden.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cc.sylerel.framework.util.ResourcesUtil;

/** An SDK dialog with input fields. */
public class DkmBaseDialogAct extends DkmBaseDialog {
	/**
	 * Used for ResourcesUtil lookups and as the context for dialogs opened from this one.
	 */
	protected Context mContext;

	public DkmBaseDialogAct(Context context) {
		super(context);
		mContext = context;
	}

	public DkmBaseDialogAct(Context context, int style) {
		super(context, style);
		mContext = context;
	}

	/** Shows the delete icon while the field holds text. */
	public void setEditTextWithDelete(EditText editText, final ImageView delete) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// GONE rather than INVISIBLE frees the icon's space. Before the first edit, the
				// layout decides whether the icon shows.
				delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** Switches the password between shown and hidden, with the matching icon. */
	public void setPasswordTransformat(EditText pwd, ImageView icon, String seeDrawable, String noSeeDrawable) {
		// The current transformation sets the direction, so each call flips the state. A hidden
		// field becomes visible with the seeDrawable icon, and a visible one becomes hidden with
		// noSeeDrawable.
		boolean hidden = pwd.getTransformationMethod() instanceof PasswordTransformationMethod;
		pwd.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		icon.setImageResource(ResourcesUtil.getDrawableId(mContext, hidden ? seeDrawable : noSeeDrawable));
		// Moves the cursor back to the end of the text after the switch.
		pwd.setSelection(pwd.getText().length());
	}
}
