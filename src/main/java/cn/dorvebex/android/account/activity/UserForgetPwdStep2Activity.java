/*
 * Runs the second reset step. It shows the user name in a tip, enforces a countdown before the
 * reset code can be requested again, and checks that a code was typed. onCreate reads user_name
 * from the intent, builds the views, binds the listeners and runs ForgetPwdStep2CountdownTask
 * once. updateCountdown, reached through tickCountdown, renders one step of the countdown. A
 * ResendCodeTask calls UserAuthApi.getResetPwdCode again and, on success, resets the countdown to
 * resendSeconds and runs the countdown task again. When the screen it started with request code 0
 * returns, it passes user_name back and finishes.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.ForgetPwdStep2CountdownTask;
import unnamed.ForgetPwdStep2NextListener;
import unnamed.ForgetPwdStep2CloseListener;
import unnamed.ForgetPwdStep2SendCodeListener;
import unnamed.UserAuthApi;

/**
 * 重置密码 Step2，校验验证码
 */
public class UserForgetPwdStep2Activity extends BaseActivity {

    /**
     * Latest resend request; setResendTask stores it and onDestroy cancels it.
     */
    private ResendCodeTask resendTask;
    private String userName;
    /**
     * Filled by validateAuthCode from the input field; other code reads it through getAuthCode.
     */
    private String authCode;

    private Button backButton, nextButton, resendButton;
    private TextView codeTipText;
    private EditText authCodeEdit;
    private Context context;
    private InputMethodManager inputMethodManager;

    /**
     * 重新发送验证码时间
     */
    public static int resendSeconds = 60;

    /**
     * 获取验证码按钮倒计时时间
     */
    private int countdown = resendSeconds;

    /**
     * 用于倒计时处理的 Handler
     */
    private Handler handler = new Handler();

    /**
     * 用于倒计时处理的 Runnable
     */
    private Runnable countdownRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_user_forget_pwd_step2);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The tip text in initViews is formatted with userName, so userName must be read
            // before initViews runs.
            userName = bundle.getString("user_name");
        }
        initViews();
        bindListeners();

        // This first run happens synchronously, after initViews has assigned resendButton.
        countdownRunnable = new ForgetPwdStep2CountdownTask(this);
        countdownRunnable.run();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps handleResendResult from running after the screen is destroyed.
        if(resendTask != null){
            resendTask.cancel(true);
            resendTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted. user_name is returned with RESULT_OK and this activity
        // finishes; Step1, which started this screen with request code 0, then finishes as well.
        switch (requestCode) {
            case 0:
                Intent intent = new Intent(context,UserForgetPwdStep1Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_name",userName);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews(){
        setHeaderTitle("填写校验码");
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        codeTipText = (TextView) findViewById(AppResources.ViewIds.tv_code_tip);
        String codeTipStr = getResources().getString(AppResources.string.tv_code_tip_text,
                userName);
        codeTipText.setText(codeTipStr);
        authCodeEdit = (EditText) findViewById(AppResources.ViewIds.et_auth_code);
        nextButton = (Button) findViewById(AppResources.ViewIds.btn_next);
        resendButton = (Button) findViewById(AppResources.ViewIds.btn_re_code);
        // This first label uses countdown, which still equals resendSeconds here. The
        // updateCountdown path reached from onCreate can replace it with the timed label.
        resendButton.setText(getResources().getString(
                AppResources.string.reset_pwd_recode_text, String.valueOf(countdown)));
    }

    private void bindListeners(){
        backButton.setOnClickListener(new ForgetPwdStep2CloseListener(this));
        resendButton.setOnClickListener(new ForgetPwdStep2SendCodeListener(this));
        nextButton.setOnClickListener(new ForgetPwdStep2NextListener(this));
    }

    public static boolean isAuthCodeValid(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.validateAuthCode();
    }

    public static void tickCountdown(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        aUserForgetPwdStep2Activity.updateCountdown();
    }

    public static ResendCodeTask setResendTask(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity, ResendCodeTask aResendTask) {
        aUserForgetPwdStep2Activity.resendTask = aResendTask;
        return aResendTask;
    }

    public static ResendCodeTask getResendTask(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.resendTask;
    }

    public static String getUserName(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.userName;
    }

    public static String getAuthCode(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.authCode;
    }

    public static Context getAppContext(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.context;
    }

    public static Handler getHandler(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity) {
        return aUserForgetPwdStep2Activity.handler;
    }

    public static int setCountdown(UserForgetPwdStep2Activity aUserForgetPwdStep2Activity, int aCountdown) {
        aUserForgetPwdStep2Activity.countdown = aCountdown;
        return aCountdown;
    }

    /**
     * Traced from 60: the first call disables the button, shows 60 and leaves 59. After 60 calls
     * countdown is 0, so the 61st call enables the button with the plain label and leaves -1.
     * Every later call keeps it enabled.
     */
    private void updateCountdown() {
        if (countdown > 0) {
            resendButton.setEnabled(false);
            resendButton.setText(getResources().getString(
                        AppResources.string.reset_pwd_recode_time_text, String.valueOf(countdown)));
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(AppResources.string.reset_pwd_recode_text);
        }
        countdown--;
    }

    private boolean validateAuthCode() {
        // The text is stored untrimmed; only an empty field fails this check.
        authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public class ResendCodeTask extends AsyncTask<String,String,String> {

        private Exception error;

        @Override
        protected void onPreExecute() {
            // The keyboard is hidden and resend is disabled while the request runs.
            hideKeyboard(inputMethodManager);
            resendButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestResend(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResendResult(result);
        }

        /**
         * The varargs are not read; the user name comes from the activity's userName field.
         */
        protected String requestResend(String... params) {
            try {
                return UserAuthApi.getResetPwdCode(getUserName(UserForgetPwdStep2Activity.this));
            } catch (Exception ex) {
                error = ex;
                return null;
            }
        }

        /**
         * After an exception or a non-empty err_msg, the resend button is re-enabled so the user
         * can try again. On success the countdown is reset to resendSeconds and the countdown
         * runnable runs again, as in onCreate.
         */
        protected void handleResendResult(String result) {
            if (error != null) {
                showToast(error.getMessage());
                resendButton.setEnabled(true);
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                    showToast(json.getString("err_msg"));
                    resendButton.setEnabled(true);
                } else {
                    setCountdown(UserForgetPwdStep2Activity.this, resendSeconds);
                    countdownRunnable.run();
                }
            } catch (Exception ex) {
                showToast(ex.getMessage());
            }
        }
    }
}
