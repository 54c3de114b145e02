/*
 * Signs a user in by sending the typed user id and password, a device id and an app key to
 * UserAuthApi.getAccessToken on a background LoginTask; the JSON reply decides what happens next.
 * onCreate finds the views and binds click listeners, each built with this activity, and the
 * static accessors give any code holding an instance access to private fields and doLogin. When
 * the reply carries a non-empty token, the user fields are stored in the AppPrefs user
 * preferences, MrHomeActivity is started and this screen finishes. Each failure path re-enables
 * the login button and shows a toast. At most one LoginTask is kept, and onDestroy cancels it.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountLoginCloseListener;
import unnamed.AccountLoginForgetPwdListener;
import unnamed.AccountLoginRegisterListener;
import unnamed.AccountLoginSubmitListener;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.AppVariant;
import unnamed.AppPrefs;
import unnamed.UserAuthApi;

/**
 * Login screen. On success it stores the user fields in AppPrefs.userDorvebexConfig, opens
 * MrHomeActivity and closes itself.
 */
public class AccountLoginActivity extends BaseActivity {

    /**
     * Read once when the class loads and passed as the fourth argument of every getAccessToken
     * call.
     */
    private static final String encryptionKey = AppVariant.getAppKey();

    private Context context;

    /**
     * Holds the user_name extra from the launching intent; doLogin reads the field text instead,
     * through a local of the same name.
     */
    private String userName;

    private EditText userIdEdit;
    private EditText passwordEdit;

    private Button backButton;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView registerText;

    private InputMethodManager inputMethodManager;

    /**
     * Latest login request; doLogin replaces it and onDestroy cancels it.
     */
    private LoginTask loginTask;

    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_login);
        ((TextView) findViewById(AppResources.ViewIds.app_header_title)).setText(AppResources.string.title_login);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        userIdEdit = (EditText) findViewById(AppResources.ViewIds.et_userid);
        passwordEdit = (EditText) findViewById(AppResources.ViewIds.et_passwd);
        loginButton = (Button) findViewById(AppResources.ViewIds.btn_login);
        registerText = (TextView) findViewById(AppResources.ViewIds.tv_reg);
        forgetPasswordText = (TextView) findViewById(AppResources.ViewIds.tv_forget_passwd);
        // A caller may pass user_name to pre-fill the id field; with no extras the field keeps
        // whatever the layout gives it.
        extras = getIntent().getExtras();
        if(extras != null){
            userName = extras.getString("user_name");
            userIdEdit.setText(userName);
        }
        // bindListeners dereferences the buttons and text views, so it must run after the
        // findViewById calls above.
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) means AsyncTask calls onCancelled instead of onPostExecute, so
        // handleLoginResult never touches views or starts MrHomeActivity after this screen is
        // gone.
        if(loginTask != null){
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 1 belong to screens started elsewhere; resultCode is not consulted,
        // only the returned extras.
        switch (requestCode) {
            case 0:
                if(data != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Only a non-empty email replaces the id field, so a return without an
                        // email keeps what the user typed.
                        String email = bundle.getString("email");
                        if(!TextUtils.isEmpty(email)){
                            userIdEdit.setText(email);
                        }
                    }
                }
                break;
            case 1:
                if(data != null && data.getExtras() != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Unlike case 0 there is no emptiness check: a missing user_name key
                        // yields null, which the EditText shows as empty text, clearing the field.
                        userIdEdit.setText(bundle.getString("user_name"));
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Each listener receives this activity; these are the click handlers for the header back
     * button, login, register and forgot-password views.
     */
    private void bindListeners(){
        backButton.setOnClickListener(new AccountLoginCloseListener(this));
        loginButton.setOnClickListener(new AccountLoginSubmitListener(this));
        registerText.setOnClickListener(new AccountLoginRegisterListener(this));
        forgetPasswordText.setOnClickListener(new AccountLoginForgetPwdListener(this));
    }

    /**
     * 开始登录
     */
    private void doLogin(){
        // Values are read on the UI thread and passed to execute in the order user name, password,
        // device id, which requestLogin reads as params[0], params[1], params[2]. Both typed
        // fields are trimmed, so " pw " is sent as "pw".
        String deviceID = AppApplication.getDeviceId2(context);
        String userName = userIdEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        // The previous task is cancelled before it is replaced, so an older request that is still
        // running does not deliver its result.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = new LoginTask();
        loginTask.execute(userName, pwd, deviceID);
    }

    /**
     * These static accessors expose private state to code outside the class that holds an
     * instance; LoginTask also calls them on its enclosing activity.
     */
    public static EditText getUserIdEdit(AccountLoginActivity aAccountLoginActivity) {
        return aAccountLoginActivity.userIdEdit;
    }

    public static InputMethodManager getInputMethodManager(AccountLoginActivity aAccountLoginActivity) {
        return aAccountLoginActivity.inputMethodManager;
    }

    public static EditText getPasswordEdit(AccountLoginActivity aAccountLoginActivity) {
        return aAccountLoginActivity.passwordEdit;
    }

    public static void triggerLogin(AccountLoginActivity aAccountLoginActivity) {
        aAccountLoginActivity.doLogin();
    }

    public static Context getLoginContext(AccountLoginActivity aAccountLoginActivity) {
        return aAccountLoginActivity.context;
    }

    public static void showMessage(AccountLoginActivity aAccountLoginActivity, String aMessage) {
        aAccountLoginActivity.showToast(aMessage);
    }

    /**
     * 登录的异步类
     * */
    class LoginTask extends AsyncTask<String,String,String> {

        /**
         * Set only when the API call throws in the background; handleLoginResult checks it first,
         * so the null result from that case is never parsed.
         */
        private Exception error;

        private LoginTask() {}

        @Override
        protected void onPreExecute() {
            // hideKeyboard is called once for each field because either one may hold input focus
            // when login starts.
            AppUtils.hideKeyboard(getInputMethodManager(AccountLoginActivity.this), getUserIdEdit(AccountLoginActivity.this));
            AppUtils.hideKeyboard(getInputMethodManager(AccountLoginActivity.this), getPasswordEdit(AccountLoginActivity.this));
            // The button stays disabled while the request runs, which blocks repeated submissions;
            // every failure branch below restores its text and enabled state.
            loginButton.setText(AppResources.string.logining);
            loginButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestLogin(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleLoginResult(result);
        }

        /**
         * Runs on the background thread. Any exception is caught and kept in error instead of
         * being thrown, and null is returned.
         */
        protected String requestLogin(String... params) {
            try {
                return UserAuthApi.getAccessToken(params[0], params[1], params[2], encryptionKey);
            } catch (Exception ex) {
                error = ex;
                return null;
            }
        }

        /**
         * Runs on the UI thread and checks, in order, for a caught exception, a non-empty err_msg,
         * then a non-empty token. Example: {"err_msg":"bad"} toasts "bad" and re-enables the
         * button. {"token":"t1","userid":"7"} stores the four fields, with nick and avatar stored
         * as empty strings because optString returns "" for absent keys.
         */
        protected void handleLoginResult(String result) {
            if (error != null) {
                loginButton.setEnabled(true);
                loginButton.setText(AppResources.string.login);
                showToast(error.getMessage());
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                    loginButton.setEnabled(true);
                    loginButton.setText(AppResources.string.login);
                    showToast(json.getString("err_msg"));
                    return;
                }

                String userId = json.optString("userid");
                String nick = json.optString("nick");
                String avatar = json.optString("avatar");
                String token = json.optString("token");

                if (!TextUtils.isEmpty(token)) {
                    // commit writes synchronously, so the stored token is in place before
                    // MrHomeActivity starts.
                    SharedPreferences.Editor editor = AppPrefs.userDorvebexConfig.edit();
                    editor.putString("user_id", userId);
                    editor.putString("user_nick", nick);
                    editor.putString("user_avatar", avatar);
                    editor.putString("user_token", token);
                    editor.commit();

                    //登录成功
                    Intent intent = new Intent(getLoginContext(AccountLoginActivity.this), MrHomeActivity.class);
                    startActivity(intent);
                    // finish removes the login screen, so pressing back on the home screen does
                    // not return here.
                    finish();
                }
            } catch (JSONException e) {
                loginButton.setEnabled(true);
                loginButton.setText(AppResources.string.login);
                showToast("网络错误");
            } catch (Exception e) {
                loginButton.setEnabled(true);
                loginButton.setText(AppResources.string.login);
                showToast(e.getMessage());
            }
        }
    }
}
