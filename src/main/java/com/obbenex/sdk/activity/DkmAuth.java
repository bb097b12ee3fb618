/*
 * Shows a real-name verification dialog in which the user types a name and an ID number. The
 * button sends both, with the logged-in user's id and token, through dkmHttp.SdkIdCheck. onCreate
 * picks the layout from the AK_NOMARKED config value, then binds views and attaches listeners. One
 * shared instance lives in the static sDialog. On success the DkmAuthSureDialog opens and the
 * stored user's id-check flag becomes 1; on failure or a server message it becomes 0.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.dkmHttp;

import com.obbenex.sdk.bean.DkmUserInfo;
import com.obbenex.sdk.model.DkmUserModel;

import org.json.JSONObject;

public class DkmAuth extends DkmBaseDialogAct {
		
	Button btn_auth;
	EditText ed_name, ed_idcard;
	private ImageView mCallbackAllow;
	// 错误提示
	private TextView ed_errortips;
	// 两次实名认证请求之间的最小时间间隔
	private long mTimeOut = 4000;
	/**
	 * Starting at zero lets the first submission pass the interval check, since the current time
	 * minus 0 far exceeds mTimeOut.
	 */
	private long mLastIdCheckTime = 0;

	/**
	 * Shared dialog handed out by getInstance and cleared only by DestoryInstance.
	 */
	private static DkmAuth			sDialog			= null;
	
	public DkmAuth(Context context)
	{
		super(context);
	}
	
	
	public DkmAuth(Context context, int Style)
	{
		super(context, Style);
	}
	/*=========================== 声明周期=========================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = PlatformConfig.getInstance().getData("AK_NOMARKED", "");
		// Both "9130" and "true" select dkmnew_auth_3; the empty string, "0" and any other value
		// use dkmnew_auth.
		switch (type) {
		case "":
			setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_auth"));
			break;
		case "0":
			setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_auth"));
			break;
		case "9130":
			setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_auth_3"));
			break;
		case "true":
			setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_auth_3"));
			break;
		default:
			setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_auth"));
			break;
		}
		// Must follow setContentView, because findViewById only finds views in the inflated
		// layout, and setListener needs the button that initView binds.
		initView();
		setListener();
	}
	
	
	/**
	 * With a null context nothing is created and the stored dialog is returned, which may be null.
	 * The second null check inside the lock keeps two racing callers from building two dialogs.
	 */
	public  static DkmAuth getInstance(Context context) {
		if ((sDialog != null) || (context == null))
		{
		      return sDialog;
		}
		synchronized (DkmBaseDialog.class)
		{
			if (sDialog == null)
		        sDialog = new DkmAuth(context);
		}
			return sDialog;
		}
	
	   public static void DismissInstance()
	    {
	    	if (sDialog != null)
	    	{
	    		sDialog.dismiss();
	    	}
	    }
	    /**
	     * Only drops the reference without dismissing, so the next getInstance with a context
	     * builds a fresh dialog.
	     */
	    public static void DestoryInstance()
	    {
	       if (sDialog != null)
	        	sDialog = null;
	    }
	/*=========================== 初始化 设置点击事件=========================*/

	protected void initView() {
		
		ed_name = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "ed_name"));
		ed_idcard = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "ed_idcard"));
		btn_auth = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_auth"));
		mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
		//错误提示
		ed_errortips = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "ed_errortips"));
		// The tip starts hidden and is shown by authentication on empty input or by the server's
		// onMessage text.
		ed_errortips.setVisibility(View.INVISIBLE);
		
	}

	public void setListener() {
		
		mCallbackAllow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		btn_auth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authentication();
			}
		});
	}
	
	private void authentication() {
		
		String str_name = ed_name.getText().toString().trim();
		String str_idcard = ed_idcard.getText().toString().trim();
		
		
		// Checks run in order: name, ID number, then throttle. Each field is tested only for being
		// blank after trimming, and the first failing check sets the tip.
		if (str_name.equals("")) {
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入正确的中文姓名");
		}
		else if (str_idcard.equals("")) {
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入有效的证件号码");
		}
		else if ((System.currentTimeMillis() - mLastIdCheckTime) < mTimeOut) {
			AKLogUtil.d((mTimeOut / 1000) + "秒钟之内调用过该pay接口，无法继续调用");
		}
		else {
			// Stamped before the request, so the interval counts from the attempt, not the reply.
			// It is updated even when no user is logged in and nothing is sent.
			mLastIdCheckTime = System.currentTimeMillis();

			DkmUserInfo userdata = DkmUserModel.getLoginUserInfo();
			if (userdata != null) {
				
				// The callbacks change the stored login user, not the local userdata copy of the
				// reference. Only onMessage writes to the tips view; onFail and onComplete show
				// nothing.
				dkmHttp.SdkIdCheck(userdata.getUserId(), userdata.getSdkToken(), str_name, str_idcard, new dkmHttp.HttpCallback() {
					
					@Override
					public void onSuccess(JSONObject paramJSONObject) {
						DkmAuthSureDialog.getInstance(mContext).show();
						DkmUserModel.getLoginUserInfo().setIdCheck(1);
					}
					
					@Override
					public void onFail(JSONObject paramJSONObject) {
						DkmUserModel.getLoginUserInfo().setIdCheck(0);
					}
					
					@Override
					public void onMessage(String info) {
						ed_errortips.setVisibility(View.VISIBLE);
						ed_errortips.setText(info);
						DkmUserModel.getLoginUserInfo().setIdCheck(0);
					}
					
					@Override
					public void onComplete() {
					}
					
				});
			}
		}		
	}

}
