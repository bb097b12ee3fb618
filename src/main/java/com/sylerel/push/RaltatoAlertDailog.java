/*
 * Shows a centered two-button confirmation dialog whose style, layout and views are all looked up
 * by resource name at run time through ResourcesUtil. The confirm button dismisses the dialog and
 * then notifies an optional GameDialogListener, while the cancel button only dismisses it.
 */
package com.sylerel.push;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.util.ResourcesUtil;

public class RaltatoAlertDailog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView title_icon;
	private LinearLayout buttonLayout;
	private Button commitBtn;
	private Button cancelBtn;
	private ImageView mBack;
	private TextView messageTextView;
	private GameDialogListener listener;

	public void replaceResource(String logoIcon, String tip, String setting,
			String cancel) {
		title_icon.setText(logoIcon);
		commitBtn.setText(setting);
		cancelBtn.setText(cancel);
	}

	public RaltatoAlertDailog(Context context) {
		// All views are found in the constructor right after setContentView, so the setters below
		// work as soon as the dialog is constructed, before it is shown.
		super(context,ResourcesUtil.getStyleId(context, "raltato_ProgressDialog"));
		this.mContext = context;
		this.setContentView(ResourcesUtil.getLayoutId(context,
				"raltato_game_dialog"));
		getWindow().getAttributes().gravity = Gravity.CENTER;
		buttonLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(context,
				"game_dialog_layout"));
		messageTextView = (TextView) findViewById(ResourcesUtil.getViewID(context,
				"dialog_message"));
		title_icon = (TextView) findViewById(ResourcesUtil.getViewID(context,
				"iv_logo"));
		mBack = (ImageView) findViewById(ResourcesUtil.getViewID(context,
				"iv_question"));
		// The iv_question image is hidden here, and no method shows it again.
		mBack.setVisibility(View.GONE);
		commitBtn = (Button) buttonLayout.findViewById((ResourcesUtil
				.getViewID(context, "sure")));
		commitBtn.setOnClickListener(this);
		cancelBtn = (Button) buttonLayout.findViewById((ResourcesUtil
				.getViewID(context, "cancel")));
		cancelBtn.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageTextView.setText(message);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden cancel button gives up its space in the button
	 * layout.
	 */
	public void setCancelButtonShow(boolean isShow) {
		if (isShow) {
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			cancelBtn.setVisibility(View.GONE);
		}
	}

	public void setCancelButtonMsg(String msg) {
		cancelBtn.setText(msg);
	}

	public void setCommitButtonMsg(String msg) {
		commitBtn.setText(msg);
	}

	public void setDialogListener(GameDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs. With no listener set, confirm behaves
		// just like cancel.
		if (v.getId() == commitBtn.getId()) {
			dismiss();
			if (listener != null) {
				listener.onclick();
			}
		}
		// Cancel never calls the listener.
		if (v.getId() == cancelBtn.getId()) {
			dismiss();
		}
	}

	public interface GameDialogListener {
		void onclick();
	}
}
