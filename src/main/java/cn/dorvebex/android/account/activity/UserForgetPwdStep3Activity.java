/*
 * Runs the last reset step. It collects the new password twice and submits it with the user name
 * and auth code that arrived as intent extras. The back and submit listeners are built with this
 * activity. isInputValid runs validateInputs, which also stores the trimmed new password that
 * ResetPasswordTask later sends to UserAuthApi.resetPassword. When the reply has no err_msg, it
 * shows a success toast, sets RESULT_OK and finishes.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.ForgetPwdStep3CloseListener;
import unnamed.ForgetPwdStep3SubmitListener;
import unnamed.UserAuthApi;

/**
 * 重置密码 step3，输入两次密码
 */
public class UserForgetPwdStep3Activity extends BaseActivity {

    private ResetPasswordTask resetTask;

    private String userName;
    /**
     * Comes only from the auth_code extra; this screen has no field for editing it.
     */
    private String authCode;
    /**
     * Set by validateInputs, so validation must run before a ResetPasswordTask executes; otherwise
     * the request sends null or an earlier value.
     */
    private String newPassword;

    private Button backButton, submitButton;
    private EditText newPasswordEdit, confirmPasswordEdit;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_user_forget_pwd_step3);
        inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("user_name");
            authCode = bundle.getString("auth_code");
        }
        initViews();
        bindListeners();
    }

    private void initViews(){
        setHeaderTitle("填写新密码");
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        newPasswordEdit = (EditText) findViewById(AppResources.ViewIds.et_user_pwd);
        confirmPasswordEdit = (EditText) findViewById(AppResources.ViewIds.et_user_confirm_pwd);
        submitButton = (Button) findViewById(AppResources.ViewIds.btn_submit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps handleResetResult from running after the screen is destroyed.
        if(resetTask != null){
            resetTask.cancel(true);
            resetTask = null;
        }
    }

    private void bindListeners(){
        backButton.setOnClickListener(new ForgetPwdStep3CloseListener(this));
        submitButton.setOnClickListener(new ForgetPwdStep3SubmitListener(this));
    }

    public static boolean isInputValid(UserForgetPwdStep3Activity aUserForgetPwdStep3Activity) {
        return aUserForgetPwdStep3Activity.validateInputs();
    }

    public static ResetPasswordTask setResetTask(UserForgetPwdStep3Activity aUserForgetPwdStep3Activity, ResetPasswordTask aResetTask) {
        aUserForgetPwdStep3Activity.resetTask = aResetTask;
        return aResetTask;
    }

    public static ResetPasswordTask getResetTask(UserForgetPwdStep3Activity aUserForgetPwdStep3Activity) {
        return aUserForgetPwdStep3Activity.resetTask;
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and returns false.
     * Example: "abc12" typed twice passes the emptiness checks but fails the 6-16 length check
     * with 5 characters. "abc123" against "abc124" passes the length check and fails the match.
     * Length is measured after trimming, so "  abc12  " also counts as 5.
     */
    private boolean validateInputs() {
        newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // authCode is checked first even though it is not typed on this screen; a missing extra
        // stops validation before any password check.
        if (TextUtils.isEmpty(authCode)) {
            showToast("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast("请确认新密码");
            return false;
        }
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("密码长度必须为6-16位");
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            showToast("两次密码输入不一致");
            return false;
        }
        return true;
    }

    public class ResetPasswordTask extends AsyncTask<String,String,String> {

        private Exception error;

        @Override
        protected void onPreExecute() {
            hideKeyboard(inputMethodManager);
            submitButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestReset(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResetResult(result);
        }

        protected String requestReset(String... params) {
            try {
                // Uses the activity fields rather than the execute parameters.
                return UserAuthApi.resetPassword(userName, authCode, newPassword);
            } catch (Exception ex) {
                error = ex;
                return null;
            }
        }

        /**
         * The submit button is re-enabled before the outcome is examined, so it is usable again
         * after any reply.
         */
        protected void handleResetResult(String result) {
            submitButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                    showToast(json.getString("err_msg"));
                } else {
                    showToast("重置密码成功");
                    // RESULT_OK is sent without data, so the caller receives no extras.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } catch (Exception ex) {
                showToast(ex.getMessage());
            }
        }
    }
}
