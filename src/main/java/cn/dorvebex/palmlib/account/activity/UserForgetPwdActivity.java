/*
 * Runs the forgotten-password flow: the user types a mobile number and requests an SMS code, then
 * enters the code and a new password twice and submits. The button listeners start a SendCodeTask
 * or ResetPwdTask and store it through the static setters. Each task disables its button, calls
 * AccountApi in the background, then re-enables the button on the main thread and reads the JSON
 * reply. checkInput must run before a ResetPwdTask, because validateInput copies the field texts
 * into mobile, authCode and newPassword, which doInBackground reads. onDestroy cancels whatever
 * tasks are still stored.
 */
package cn.dorvebex.palmlib.account.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.ForgetPwdBackClickListener;
import unnamed.ForgetPwdSubmitClickListener;
import unnamed.ForgetPwdVerifyClickListener;

/**
 * 忘记密码Activity
 */
public class UserForgetPwdActivity extends BaseActivity {

	private Activity activity;
	private AccountApi apiClient;
	private ResetPwdTask resetTask;
	private SendCodeTask sendCodeTask;
	// header
	private Button backButton;
	// content
	private ScrollView contentScroll;
	private EditText mobileEdit;
	private EditText authCodeEdit;
	private EditText pwdEdit;
	private EditText confirmPwdEdit;
	private Button sendCodeButton;
	private Button submitButton;
	// message views
	private LinearLayout messageLayout;
	// member variables
	private String mobile;
	private String authCode;
	private String newPassword;

	// accessors used by the click listeners
	public static EditText getMobileEdit(UserForgetPwdActivity activity) {
		return activity.mobileEdit;
	}

	/**
	 * Returns the task it stores so a caller can save and start it in one expression.
	 */
	public static SendCodeTask setSendCodeTask(UserForgetPwdActivity activity,
			SendCodeTask task) {
		activity.sendCodeTask = task;
		return task;
	}

	public static ResetPwdTask setResetTask(UserForgetPwdActivity activity,
			ResetPwdTask task) {
		activity.resetTask = task;
		return task;
	}

	public static SendCodeTask getSendCodeTask(UserForgetPwdActivity activity) {
		return activity.sendCodeTask;
	}

	public static boolean checkInput(UserForgetPwdActivity activity) {
		return activity.validateInput();
	}

	public static ResetPwdTask getResetTask(UserForgetPwdActivity activity) {
		return activity.resetTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.account_user_forget_pwd);
		activity = this;
		apiClient = new AccountApi(activity);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cancel(true) may interrupt the background call, and a cancelled AsyncTask skips
		// onPostExecute, so no toast or finish runs against the destroyed activity.
		if (resetTask != null) {
			resetTask.cancel(true);
			resetTask = null;
		}
		if (sendCodeTask != null) {
			sendCodeTask.cancel(true);
			sendCodeTask = null;
		}
	}

	private void initViews() {
		// content
		mobileEdit = (EditText) findViewById(AppResources.ViewIds.et_user_mobile);
		authCodeEdit = (EditText) findViewById(AppResources.ViewIds.et_auth_code);
		pwdEdit = (EditText) findViewById(AppResources.ViewIds.et_user_pwd);
		confirmPwdEdit = (EditText) findViewById(AppResources.ViewIds.et_user_confirm_pwd);
		sendCodeButton = (Button) findViewById(AppResources.ViewIds.btn_get_auth_code);
		// 返回与提交
		backButton =(Button)findViewById(AppResources.ViewIds.btn_reg_back);
		submitButton = (Button) findViewById(AppResources.ViewIds.btn_submit);
		contentScroll = (ScrollView) findViewById(AppResources.ViewIds.sv_content);
		// progress
		messageLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_message);
	}

	private void bindListeners() {
		// 返回
		backButton.setOnClickListener(new ForgetPwdBackClickListener(this));
		// 获取验证码
		sendCodeButton.setOnClickListener(new ForgetPwdSubmitClickListener(
				this));
		// 设置为新密码
		submitButton.setOnClickListener(new ForgetPwdVerifyClickListener(this));
	}

	/**
	 * Checks run in a fixed order and the first empty field wins. For example, a filled mobile
	 * number with an empty code shows the code prompt and returns false without looking at the
	 * passwords. The three member fields are overwritten on every call, valid or not.
	 */
	private boolean validateInput() {
		boolean valid = false;
		mobile = mobileEdit.getText().toString();
		authCode = authCodeEdit.getText().toString();
		newPassword = pwdEdit.getText().toString();
		String confirmPassword = confirmPwdEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(authCode)) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(newPassword)) {
			showToast("请输入新密码");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			showToast("请确认新密码");
		} else if (!newPassword.equals(confirmPassword)) {
			// Reached when the two passwords differ by exact string comparison, so "abc" against
			// "abc " also lands here.
			showToast(AppResources.string.main_register_msg_confirm_pwd);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 提交新密码任务
	 */
	public class ResetPwdTask extends AsyncTask<String, Void, String> {
		private Exception e;

		@Override
		protected String doInBackground(String... params) {
			// Stays null when changePassword throws; the exception is kept in e for the main
			// thread.
			String result = null;
			try {
				// 修改密码
				result = apiClient.changePassword(mobile, authCode,
						newPassword);

			} catch (Exception e) {
				this.e = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			splitHandleResult(result);
		}

		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
		}

		protected void splitHandleResult(String result) {
			// Re-enabled first so the user can retry on every path, including errors.
			submitButton.setEnabled(true);
			if (e != null) {
				showToast(e.getMessage());
			} else {
				try {
					JSONObject response = new JSONObject(result);
					// Only the literal string "false" counts as failure; a missing success key
					// makes optString return an empty string, which is handled as success.
					if ("false".equals(response.optString("success"))) {
						showToast(response.getString("msg"));
					} else {
						messageLayout.setVisibility(View.INVISIBLE);
						contentScroll.setVisibility(View.INVISIBLE);
						// RESULT_OK tells the calling activity the reset went through before this
						// screen closes.
						UserForgetPwdActivity.this.setResult(RESULT_OK);
						UserForgetPwdActivity.this.finish();
					}
				} catch (Exception e) {
					// A reply that is not a JSON object, or a failure reply without a msg key,
					// ends here and shows the parse error's message.
					showToast(e.getMessage());
				}
			}
		}
	}

	/**
	 * 发送验证码任务
	 */
	public class SendCodeTask extends AsyncTask<String, Void, String> {
		private Exception e;

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// params[0] must carry the mobile number, so the task has to be executed with at least
			// one argument; the 2 is passed to requestAuthCode unchanged.
			try {
				// 发送验证码
				result = apiClient.requestAuthCode(params[0], 2);
			} catch (Exception e) {
				this.e = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			splitHandleResult(result);
		}

		@Override
		protected void onPreExecute() {
			sendCodeButton.setEnabled(false);
		}

		protected void splitHandleResult(String result) {
			// Same handling as ResetPwdTask, except that success only shows a notice and the
			// screen stays open so the code can be typed in.
			sendCodeButton.setEnabled(true);
			if (e != null) {
				showToast(e.getMessage());
			} else {
				try {
					JSONObject response = new JSONObject(result);
					if ("false".equals(response.optString("success"))) {
						showToast(response.getString("msg"));
					} else {
						showToast("验证码已发送到您的手机，请查收短信");
					}
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}

		}
	}
}
