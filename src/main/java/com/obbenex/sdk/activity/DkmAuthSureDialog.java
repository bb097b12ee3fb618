/*
 * Shows a single-button confirmation dialog, which DkmAuth opens after a successful ID check. Its
 * layout is raltato_auth_dialog whatever AK_NOMARKED holds. One shared instance is kept in
 * sAuthSureDialog. The button calls DkmDialogManager.dismiss(8), dismisses this dialog and clears
 * the shared reference, so the next getInstance builds a new one.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;

public class DkmAuthSureDialog extends DkmBaseDialogAct {
		
	Button btn_sure;

	private static DkmAuthSureDialog			sAuthSureDialog			= null;
	
	public DkmAuthSureDialog(Context context) {
		super(context);
	}
	
	
	public DkmAuthSureDialog(Context context, int Style) {
		super(context, Style);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = PlatformConfig.getInstance().getData("AK_NOMARKED", "");
		// Every branch loads the same layout, so the config value has no effect on this dialog.
		switch (type) {
		case "":
			setContentView(ResourcesUtil.getLayoutId(mContext, "raltato_auth_dialog"));
			break;
		case "0":
			setContentView(ResourcesUtil.getLayoutId(mContext, "raltato_auth_dialog"));
			break;
		case "9130":
			setContentView(ResourcesUtil.getLayoutId(mContext, "raltato_auth_dialog"));
			break;
		case "true":
			setContentView(ResourcesUtil.getLayoutId(mContext, "raltato_auth_dialog"));
			break;
		default:
			setContentView(ResourcesUtil.getLayoutId(mContext, "raltato_auth_dialog"));
			break;
		}
		initView();
		setListener();
	}
	
	/**
	 * Returns the stored dialog or, when none exists and context is non-null, creates it under the
	 * DkmBaseDialog class lock, the same lock the other dialogs' getInstance methods use.
	 */
	public  static DkmAuthSureDialog getInstance(Context context) {
		if ((sAuthSureDialog != null) || (context == null))
		{
		      return sAuthSureDialog;
		}
		synchronized (DkmBaseDialog.class)
		{
			if (sAuthSureDialog == null)
		        sAuthSureDialog = new DkmAuthSureDialog(context);
		}
			return sAuthSureDialog;
		}
	
	   public static void DismissInstance()
	    {
	    	if (sAuthSureDialog != null)
	    	{
	    		sAuthSureDialog.dismiss();
	    	}
	    }
	    public static void DestoryInstance()
	    {
	       if (sAuthSureDialog != null)
	        	sAuthSureDialog = null;
	    }

	protected void initView() {
		
		btn_sure = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_sure"));
		
	}

	public void setListener() {
		
		// If attaching the listener throws, for example because btn_sure was not found and is
		// null, the stack trace is printed and the dialog has no click handler.
		try{
		    btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					DkmDialogManager.dismiss(8);
					// Dismiss comes before destroy because DestoryInstance only drops the
					// reference. Clearing first would leave the window on screen with no way to
					// reach it.
					DkmAuthSureDialog.DismissInstance();
					DkmAuthSureDialog.DestoryInstance();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
