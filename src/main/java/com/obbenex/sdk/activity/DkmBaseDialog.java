/*
 * Base for the SDK's dialogs, built with the default theme or a given style resource.
 */
package com.obbenex.sdk.activity;

import android.app.Dialog;
import android.content.Context;

/** The SDK's dialogs. */
public class DkmBaseDialog extends Dialog {
	public DkmBaseDialog(Context context) {
		super(context);
	}

	public DkmBaseDialog(Context context, int style) {
		super(context, style);
	}
}
