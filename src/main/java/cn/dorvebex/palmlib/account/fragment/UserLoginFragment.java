/*
 * Login screen that reads a user name and password, sends them through AccountApi on a background
 * task and, on success, stores the user and picks the next screen. LoginTask reads the trimmed
 * fields in onPreExecute, calls accountService.login in doInBackground and parses the JSON in
 * onPostExecute. A reply with a positive user id is saved through AppApplication.saveUser, and
 * LocalLoginTask then asks UserStatusManager whether a survey is due. The listener classes receive
 * this fragment, and the static accessors give them its fields, dialog and task slot. onDestroy
 * cancels a running login and dismisses the dialog.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.SurveysFragment;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.DialogUtils;
import unnamed.DismissClickListener;
import unnamed.ForgetPwdClickListener;
import unnamed.LoginClickListener;
import unnamed.LoginSubmitListener;
import unnamed.RegisterClickListener;
import unnamed.CheckUtils;
import unnamed.UserInfo;
import unnamed.UserStatusManager;

/**
 * 登录用户信息界面
 * 
 */
public class UserLoginFragment extends BaseFragment {
	
	private InputMethodManager inputMethodManager;
	/**
	 * Local user-state store; it stays null if its constructor fails, and LocalLoginTask's survey
	 * check then fails and shows the error.
	 */
	private UserStatusManager localDb;
	private AccountApi accountService;
	/**
	 * The task in flight, stored through setLoginTask; it is cancelled and cleared in onDestroy.
	 */
	private LoginTask loginTask;
	/**
	 * Created once by showLoginDialog and reused on later calls.
	 */
	private Dialog loginDialog;
	private Context context;
	private EditText userNameView;
	private EditText passwordView;
	private Button loginButton;
	private TextView forgetPwdView;
	private Button registerButton;

	// 供事件监听器类调用的静态访问方法
	public static LoginTask setLoginTask(UserLoginFragment fragment, LoginTask loginTask) {
		fragment.loginTask = loginTask;
		return loginTask;
	}

	public static void showLoginDialog(UserLoginFragment fragment) {
		fragment.showLoginDialog();
	}

	public static InputMethodManager getInputMethodManager(UserLoginFragment fragment) {
		return fragment.inputMethodManager;
	}

	public static EditText getUserNameView(UserLoginFragment fragment) {
		return fragment.userNameView;
	}

	public static EditText getPasswordView(UserLoginFragment fragment) {
		return fragment.passwordView;
	}

	public static LoginTask getLoginTask(UserLoginFragment fragment) {
		return fragment.loginTask;
	}

	public static Context getHostContext(UserLoginFragment fragment) {
		return fragment.context;
	}

	public static Dialog getLoginDialog(UserLoginFragment fragment) {
		return fragment.loginDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.Layout.account_user_login_fm, container,
				false);
		//获取当前的上下文对象
		this.context = this.getActivity();
		//初始化WebAPI对象
		this.accountService = new AccountApi(context);
		// A database failure is logged and shown, but the screen is still built.
		try {
			//初始化应用程序本地数据库操作对象
			this.localDb = new UserStatusManager(context);
		} catch (Exception e) {
			String msg = this.getText(
					AppResources.string.msg_load_user_db_error).toString();
			Log.e(TAG, msg);
			this.showToast(msg);
		}
		//获取输入法对象
		this.inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Sets the background of the parent container, not of the inflated view.
		container.setBackgroundResource(AppResources.DrawableRes.palm_main_bg);
		
		userNameView = (EditText) v.findViewById(AppResources.Id.et_user_name);
		passwordView = (EditText) v.findViewById(AppResources.Id.et_user_pwd);		
		loginButton = (Button) v.findViewById(AppResources.Id.btn_login);
		registerButton = (Button) v.findViewById(AppResources.Id.btn_register);
		forgetPwdView = (TextView) v.findViewById(AppResources.Id.tv_forget_pwd);
		
		this.setListeners();
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task is cancelled rather than awaited, so a login still running at destroy time does
		// not reach onPostExecute.
		if (this.loginTask != null) {
			this.loginTask.cancel(true);
			this.loginTask = null;
		}
		if (this.loginDialog != null) {
			this.loginDialog.dismiss();
			this.loginDialog = null;
		}
	}
	/**
	 * 设置事件监听器
	 */
	private void setListeners() {		
		registerButton.setOnClickListener(new LoginClickListener(this));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		forgetPwdView.setOnClickListener(new ForgetPwdClickListener(this));
	}	

	/**
	 * Builds the register-prompt dialog only on first use, with RegisterClickListener for confirm
	 * and DismissClickListener for cancel; later calls show the same instance.
	 */
	private void showLoginDialog() {
		if(this.loginDialog == null) {
			this.loginDialog = DialogUtils.createMessageDialog(this.context, "提示", 
					this.context.getString(AppResources.string.account_user_reg_tip),
					this.context.getString(AppResources.string.btn_confirm), 
					this.context.getString(AppResources.string.btn_cancel), 
					new RegisterClickListener(this), new DismissClickListener(this));
		}
		this.loginDialog.show();
	}

	/**
	 * Runs after a successful login and decides between the survey screen and the home screen.
	 */
	class LocalLoginTask extends AsyncTask {

		private Exception error;

		private LocalLoginTask() {}

		@Override
		protected Object doInBackground(Object[] params) {
			return this.checkLocalLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onLocalLoginResult((Boolean) result);
		}
		
		/**
		 * Returns false when the check throws, and keeps the exception in error so that
		 * onLocalLoginResult shows it instead of navigating.
		 */
		protected Boolean checkLocalLogin(String... params) {
			Boolean ret = false;
			try {
				ret = localDb.shouldShowSurvey();
			} catch (Exception e) {
				error = e;
			}
			return ret;
		}

		protected void onLocalLoginResult(Boolean ret) {
			if (error != null) {
				showToast(error.getMessage());
			} else {
				SurveysFragment fragment = null;
				FragmentTransaction fragmentTransaction;
				// If true, the main frame is replaced with a new SurveysFragment using a fade. If
				// false, HomeActivity is started and the current activity finished, and fragment
				// stays null, so no transaction is committed.
				if (ret) {// 显示问券
					fragment = new SurveysFragment();
				} else {
					startActivity(new Intent(getActivity(), HomeActivity.class));
					// 关闭当前activity
					getActivity().finish();
				}
				if (null != fragment) {
					fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);					
					fragmentTransaction.replace(AppResources.Id.activity_main_fl_main, fragment);
					fragmentTransaction.commit();
				}
			}
		}
	}

	/**
	 * 发送用户登录请求的异步任务类。
	 */
	public class LoginTask extends AsyncTask {
		private Exception error;
		/**
		 * Credentials are read on the UI thread in onPreExecute, so doInBackground never touches
		 * the views.
		 */
		private UserInfo loginInfo;

		private LoginTask() {}

		// 参数仅用于区分构造方法，实际调用私有构造方法
		public LoginTask(LoginClickListener listener) {
			this();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return this.requestLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onLoginResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			// The login button stays disabled until onLoginResponse, which blocks a second submit
			// while a request runs.
			loginButton.setEnabled(false);
			loginInfo = new UserInfo();
			loginInfo.name = userNameView.getText().toString().trim();
			loginInfo.password = passwordView.getText().toString()
					.trim();
		}
		
		/**
		 * params are ignored and loginInfo is sent instead. On failure the result stays null and
		 * the exception is kept in error.
		 */
		protected String requestLogin(String... params) {
			String responseStr = null;
			try {
				// 发送登录请求，并获得登录响应格式的数据
				responseStr = accountService.login(loginInfo);
			} catch (Exception e) {
				// 保存已经捕获到的异常对象
				error = e;
			}
			return responseStr;
		}

		protected void onLoginResponse(String responseStr) {
			// Re-enabled first, so every outcome, errors included, lets the user try again.
			loginButton.setEnabled(true);
			if (error != null) {
				showToast(error.getMessage());
			} else {
				try {					
					// 将响应字符创解析为JSON对象
					JSONObject res = new JSONObject(responseStr);
					// Only the literal string "false" counts as failure. A missing success key
					// gives "" from optString and is treated as success, and so is "true" or any
					// other text.
					boolean ret = "false".equals(res.optString("success")) ? false : true;
					if (!ret) {
						// 获取提示消息
						String msg = res.getString("msg");
						msg = TextUtils.isEmpty(msg) ? "登录失败" : msg;
						showToast(msg);
					} else {
						UserInfo infoU = new UserInfo(res.optJSONObject("info"));
						//用户ID有效时保存用户信息
						if(infoU.userId>0) {
							AppApplication.saveUser(infoU);
							(new LocalLoginTask()).execute(new String[0]);
						}
						else {
							if(CheckUtils.isEmpty2(infoU.msg)){
								showToast(AppResources.string.main_register_msg_register_fail);
							} else {
								showToast(infoU.msg);
							}
						}
					}
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
		}
	}
}
