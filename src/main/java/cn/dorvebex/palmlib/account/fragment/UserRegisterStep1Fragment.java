/*
 * First registration step, which collects the mobile number, SMS code, user name, password and its
 * confirmation, and requests the code from the server. The get-code, back and next buttons are
 * wired to listener classes that receive this fragment. Through the static accessors those
 * listeners read fields, store a UserInfo, run validateInput and hold the SendAuthCodeTask.
 * SendAuthCodeTask disables the code button and calls accountService.requestAuthCode on a
 * background thread with the first parameter and the constant 1. It then re-enables the button and
 * shows the reply as a toast, and onDestroy cancels any pending request.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseFragment;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.FinishClickListener2;
import unnamed.RegisterCheckEmailListener;
import unnamed.RegisterStep1NextListener;
import unnamed.UserInfo;

/**
 * 注册第一步界面
 * 
 */
public class UserRegisterStep1Fragment extends BaseFragment {

	private AccountApi accountService;
	/**
	 * Pending code request; it is cancelled and cleared in onDestroy.
	 */
	private SendAuthCodeTask sendCodeTask;
	private Activity activity;
	/**
	 * Set and read only through the static accessors setUserInfo and getUserInfo.
	 */
	private UserInfo userInfo;
	private EditText mobileView;
	private EditText authCodeView;
	private Button authCodeButton;
	private EditText nameView;
	private EditText passwordView;
	private EditText confirmPwdView;
	private Button backButton;
	private Button nextButton;

	// 供事件监听器类调用的静态访问方法
	public static EditText getMobileView(UserRegisterStep1Fragment fragment) {
		return fragment.mobileView;
	}

	public static SendAuthCodeTask setSendCodeTask(UserRegisterStep1Fragment fragment, SendAuthCodeTask sendCodeTask) {
		fragment.sendCodeTask = sendCodeTask;
		return sendCodeTask;
	}

	public static UserInfo setUserInfo(UserRegisterStep1Fragment fragment, UserInfo userInfo) {
		fragment.userInfo = userInfo;
		return userInfo;
	}

	public static void hideKeyboard(UserRegisterStep1Fragment fragment, View view) {
		fragment.hideKeyboard(view);
	}

	public static SendAuthCodeTask getSendCodeTask(UserRegisterStep1Fragment fragment) {
		return fragment.sendCodeTask;
	}

	public static Activity getHostActivity(UserRegisterStep1Fragment fragment) {
		return fragment.activity;
	}

	public static boolean validateInput(UserRegisterStep1Fragment fragment) {
		return fragment.validateInput();
	}

	public static UserInfo getUserInfo(UserRegisterStep1Fragment fragment) {
		return fragment.userInfo;
	}

	public static EditText getNameView(UserRegisterStep1Fragment fragment) {
		return fragment.nameView;
	}

	public static EditText getPasswordView(UserRegisterStep1Fragment fragment) {
		return fragment.passwordView;
	}

	public static EditText getAuthCodeView(UserRegisterStep1Fragment fragment) {
		return fragment.authCodeView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				AppResources.Layout.account_user_register_step1_fm, container, false);

		//获取当前的上下文对象
		this.activity = getActivity();
		//初始化WebAPI对象
		this.accountService = new AccountApi(activity);
		
		this.mobileView = (EditText) v.findViewById(AppResources.Id.et_user_mobile);
		this.authCodeView = (EditText) v
				.findViewById(AppResources.Id.et_auth_code);
		this.authCodeButton = (Button) v
				.findViewById(AppResources.Id.btn_get_auth_code);
		this.nameView = (EditText) v
				.findViewById(AppResources.Id.et_user_name);
		this.passwordView = (EditText) v
				.findViewById(AppResources.Id.et_user_pwd);
		this.confirmPwdView = (EditText) v
				.findViewById(AppResources.Id.et_user_confirm_pwd);		
		this.backButton = (Button)v.findViewById(AppResources.Id.btn_reg_back);
		this.nextButton = (Button)v.findViewById(AppResources.Id.btn_reg_next);
		//设置事件处理方法
		this.setListeners();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.sendCodeTask != null) {
			this.sendCodeTask.cancel(true);
			this.sendCodeTask = null;
		}
	}

	/**
	 * 设置事件监听器
	 */
	private void setListeners() {
		authCodeButton.setOnClickListener(new RegisterCheckEmailListener(this));
		backButton.setOnClickListener(new FinishClickListener2(this));
		nextButton.setOnClickListener(new RegisterStep1NextListener(this));
	}

	public class SendAuthCodeTask extends AsyncTask {
		private Exception error;

		private SendAuthCodeTask() {}

		// 参数仅用于区分构造方法，实际调用私有构造方法
		public SendAuthCodeTask(RegisterCheckEmailListener listener) {
			this();
		}

		@Override
		protected void onPreExecute() {
			// Prevents repeated code requests until the response arrives.
			authCodeButton.setEnabled(false);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return this.requestAuthCode((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onAuthCodeResponse((String) result);
		}

		/**
		 * params[0] must be the number the code is sent to; with no parameters the index error is
		 * caught like any other and shown as a toast.
		 */
		protected String requestAuthCode(String... params) {
			String responseStr = null;
			try {
				responseStr = accountService.requestAuthCode(params[0], 1);
			} catch (Exception e) {
				// 保存已经捕获到的异常对象
				error = e;
			}
			return responseStr;
		}

		protected void onAuthCodeResponse(String responseStr) {
			// Re-enabled before the result is checked, so a failed request can be retried.
			authCodeButton.setEnabled(true);
			if (error != null) {
				showToast(error.getMessage());
			} else {
				try {					
					// 将响应字符创解析为JSON对象
					JSONObject res = new JSONObject(responseStr);
					// Only the literal string "false" marks failure; a missing key reads as "" and
					// counts as success.
					boolean ret = "false".equals(res.optString("success")) ? false : true;
					if (!ret) {
						// 获取提示消息
						String msg = res.getString("msg");
						// The server's msg is shown as is; if the msg key is missing, getString
						// throws and the catch shows that exception's message.
						showToast(msg);
					} else {
						showToast("验证码已发送到您的手机，请查收短信");
					}
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 验证输入
	 * @return 输入是否有效
	 */
	private boolean validateInput(){
		// Checks the fields in order and stops at the first problem, each with its own message:
		// mobile, code, name, password, then whether the password and its confirmation match. For
		// example, an empty code with every other field filled shows only the code message.
		if (TextUtils.isEmpty(this.mobileView.getText())) 
		{
			this.showToast(
					AppResources.string.main_register_msg_mobile);
			return false;
		} 
		else if (TextUtils.isEmpty(this.authCodeView.getText()))
		{
			this.showToast(
					AppResources.string.main_register_msg_code);
			return false;
		} 
		else if (TextUtils.isEmpty(this.nameView.getText())) 
		{
			this.showToast(
					AppResources.string.main_register_msg_name);
			return false;
		} 		
		else if (TextUtils.isEmpty(this.passwordView.getText())) 
		{
			this.showToast(
					AppResources.string.main_register_msg_pwd);
			return false;
		}		 
		else if (!this.passwordView.getText().toString()
				   .equals(this.confirmPwdView.getText().toString())) 
		{
			// The comparison is exact and untrimmed, so "abc" and "abc " differ, and an empty
			// confirmation fails against any non-empty password.
			this.showToast(
					AppResources.string.main_register_msg_confirm_pwd);
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	private void hideKeyboard(View view) {
		// Gets the input method service from the current activity to hide the keyboard for the
		// given view, so the fragment must be attached.
		AppUtils.hideKeyboard((InputMethodManager)this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE), view);
	}
}
