/*
 * Runs a phone-number registration dialog. The user enters a phone number, requests a verification
 * code, sets a password and submits to DkmRegisterModel.registerDKM. onCreate picks the layout
 * from AK_NOMARKED. initView then binds views, swaps the logo, wires the delete icons and
 * listeners, and branches on the static RegisterType. For any value other than 1, it hands off
 * through DkmDialogManager.show(mContext, 2). The register button and the keyboard's done action
 * both submit through MobileNameRegister. One shared dialog is kept in sDialog.
 */
package com.obbenex.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.VerifyUtil;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.model.DkmCommonModel;
import com.obbenex.sdk.model.DkmRegisterModel;

public class DkmMobileRegistertActivity extends DkmBaseDialogAct {
		
		private EditText mPhoneEdit,mVerificationCodeEdit,mPwdEdit;
	
		private Button mSendCodeBtn,mRegisterBtn;
		 
		private ImageView mCallbackAllow,iv_account_delete, iv_password_delete, dkm_iv_pwd_see, iv_logo;

		private LinearLayout mPasswordLin;
		
		private static DkmMobileRegistertActivity sDialog = null;
		
		private boolean isMobileRegister=true;
		
		private TextView mTitleTv;

		/**
		 * Static, so a value set through setRegisterType on any instance applies to every later
		 * initView. It starts at 1, the phone path.
		 */
		public static int RegisterType = 1;

		
		public DkmMobileRegistertActivity(Context context) {
			super(context);
		}
		
		public DkmMobileRegistertActivity(Context context, int Style)
		{
			super(context, Style);
		}
		
		/*=========================== 声明周期=========================*/
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);	
			String type = PlatformConfig.getInstance().getData("AK_NOMARKED", "");
			// Only "9130" selects dkmnew_mobileregister_3. Here "true" falls to the default
			// layout, unlike DkmAuth, where "true" also picks the alternate.
			switch (type) {
			case "":
				setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_mobileregister"));
				break;
			case "0":
				setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_mobileregister"));
				break;
			case "9130":
				setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_mobileregister_3"));
				break;
			case "true":
				setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_mobileregister"));
				break;
			default:
				setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_mobileregister"));
				break;
			}
			initView();
		}
		
		/**
		 * Same lazy pattern as the other dialogs: a null context returns the stored instance,
		 * possibly null, without creating one.
		 */
		public  static DkmMobileRegistertActivity getInstance(Context context){
			 if (((sDialog != null) || (context == null))){
					 return sDialog;
				}
			 synchronized (DkmBaseDialog.class){
					if (sDialog == null)
						sDialog = new DkmMobileRegistertActivity(context);
				}
			return sDialog;
		} 
		public static void DismissInstance(){
			if (sDialog != null){
			 	sDialog.dismiss();	
			}	 	
		}
		/**
		 * Unlike the auth dialogs' versions, this one dismisses the window before dropping the
		 * reference.
		 */
		public static void DestoryInstance()
		{
			if (sDialog != null){	
			    sDialog.dismiss();
				sDialog = null;
			}
		}
		@Override
		public void dismiss(){
			super.dismiss();
		}
		/*=========================== 初始化 设置点击事件=========================*/
		protected void initView() {
			
			mPhoneEdit = ((EditText)findViewById(ResourcesUtil.getViewID(mContext, "et_account")));
			// The cursor stays hidden until the field is clicked, when the click listener in
			// setListener turns it on.
			mPhoneEdit.setCursorVisible(false);
			mVerificationCodeEdit = ((EditText)findViewById(ResourcesUtil.getViewID(mContext, "dkm_edt_veficode")));
			mPwdEdit = ((EditText)findViewById(ResourcesUtil.getViewID(mContext, "et_pwd")));
			
			mSendCodeBtn = ((Button)findViewById(ResourcesUtil.getViewID(mContext, "dkm_get_veticode")));
			mRegisterBtn = ((Button)findViewById(ResourcesUtil.getViewID(mContext, "btn_register")));
			
			mTitleTv = ((TextView)findViewById(ResourcesUtil.getViewID(mContext, "tv_name")));

			mPasswordLin = ((LinearLayout)findViewById(ResourcesUtil.getViewID(mContext, "dkm_lin_password")));
			
			mCallbackAllow = ((ImageView)findViewById(ResourcesUtil.getViewID(mContext, "iv_callback")));
			
			iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "dkm_iv_account_delete"));
			iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "dkm_iv_password_delete"));
			dkm_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "dkm_iv_pwd_see"));
			iv_logo = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
			String type = PlatformConfig.getInstance().getData("AK_NOMARKED", "");
			// Only iv_logo is null-checked, so a layout without it skips the logo swap. "9130" and
			// "true" load their own drawable, and other values keep the layout's image.
			if(iv_logo !=null){
				switch (type) {
				case "9130":
					int drawId9130 = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_9130");
					iv_logo.setImageResource(drawId9130);
					break;
				case "true":
					int drawId = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_nomarked");
					iv_logo.setImageResource(drawId);
					break;
				default:
					break;
				}
			}
			// Both delete icons start hidden and are then passed to setEditTextWithDelete together
			// with the field each one clears.
			iv_account_delete.setVisibility(View.GONE);
			iv_password_delete.setVisibility(View.GONE);
			setEditTextWithDelete(mPhoneEdit, iv_account_delete);
			setEditTextWithDelete(mPwdEdit, iv_password_delete);
			
			// Listeners are attached before the RegisterType branch, so they exist even when
			// registerCommon immediately shows another dialog.
			setListener();
			 
			// 0: 普通注册, 1: 手机注册
			switch (RegisterType) {
				case 0:
					registerCommon();
					break;
				case 1:
					registerMobile();
					break;
				default:
					registerCommon();
					break;
			}
		}
	
		public void setListener() {
			mCallbackAllow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The back icon and registerCommon both call DkmDialogManager.show with 2,
					// while the hardware back key in onKeyDown uses 1.
					DkmDialogManager.show(mContext, 2);
				}
			});	
			iv_account_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPhoneEdit.setText(null);
					mPhoneEdit.setEnabled(true);
				}
			});
			iv_password_delete.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPwdEdit.setText(null);
					mPwdEdit.setEnabled(true);
				}
			});
			mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returns true only for the done action, consuming it. Any other action
					// returns false so the editor handles it normally.
					boolean flag = false;
					// The IME "done" action hides the keyboard and submits just like the register
					// button does.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						((InputMethodManager) mPwdEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						String username = mPhoneEdit.getText().toString().trim();
						String msgCode = mVerificationCodeEdit.getText().toString().trim();
						String password = mPwdEdit.getText().toString().trim();
						MobileNameRegister(username, password, msgCode);
						flag = true;
					}
					return flag;
				}
			});
			mPhoneEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mPhoneEdit.setCursorVisible(true);
				}
			});
			/*密码明文/密文切换*/
			dkm_iv_pwd_see.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setPasswordTransformat(mPwdEdit, dkm_iv_pwd_see, "raltato_see", "raltato_nosee");
				}
			});
			mSendCodeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String phoneNum = mPhoneEdit.getText().toString().trim();
					String msgCode = mVerificationCodeEdit.getText().toString().trim();
					String pwd = mPwdEdit.getText().toString().trim();
					// Requesting a code needs only a non-empty phone number that passes
					// VerifyUtil.isPhone. The first failing check shows a toast and returns.
					if (TextUtils.isEmpty(phoneNum)) {
						ToastUtil.showToast(mContext, "手机号码不能为空");
						return;
					} 
					if(!VerifyUtil.isPhone(phoneNum)){
						ToastUtil.showToast(mContext, "手机号码格式不正确");
						return;
					}
					// mContext must be an Activity here or the cast throws ClassCastException. The
					// send button and the "reg" purpose go to getVerCode along with the number.
					DkmCommonModel.getVerCode((Activity) mContext, mSendCodeBtn, phoneNum, "reg");
				}
			});
			mRegisterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String username = mPhoneEdit.getText().toString().trim();
					String msgCode = mVerificationCodeEdit.getText().toString().trim();
					String password = mPwdEdit.getText().toString().trim();
					MobileNameRegister(username, password, msgCode);
				}
			});
		}
	    
		/**
		 * Only the first failure is toasted, checked in order: empty phone, empty code, empty
		 * password, then a length of 6 to 12 characters inclusive for the phone and then the
		 * password. Example: an 11-digit phone with a 5-character password passes all checks up to
		 * the password length toast.
		 */
		private void MobileNameRegister(String username, String password, String msgCode) {
			if (TextUtils.isEmpty(username)) {
				ToastUtil.showToast(mContext, "手机号码不能为空");
			}else if(TextUtils.isEmpty(msgCode)) {
				ToastUtil.showToast(mContext, "验证码不能为空");
			}
			else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(mContext, "请输入密码");
			}else if (username.length() < 6 || username.length() > 12) {
				ToastUtil.showToast(mContext, "用户名过短,用户名为6-12个字母或数字");
			}else if (password.length() < 6 || password.length() > 12) {
				ToastUtil.showToast(mContext, "密码过短,密码为6-12个字母或数字");
			} else {
				DkmRegisterModel.registerDKM(username, password, msgCode, true);
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			boolean flag = true;
			switch (keyCode) { 
			case KeyEvent.KEYCODE_BACK: 
				DkmDialogManager.show(mContext, 1);
				break; 
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}
			return flag;
		} 
		
		protected void registerMobile() {
			isMobileRegister = true;
		}
		
		protected void registerCommon() {
			DkmDialogManager.show(mContext, 2);
		}
		/**
		 * 设置注册类型
		 * @param Type
		 */
		public void setRegisterType(int Type){			
			// Writes the static field, so it takes effect on the next initView of any instance,
			// not on a dialog already built.
			RegisterType = Type;
						
		}
		
		/**
		 * 获取注册类型
		 */
		public int getRegisterType(){			
			return RegisterType;
						
		}
	}
