/*
 * Runs the first step of a password reset. It draws a captcha image from a locally generated code
 * of captchaLength characters, and a CheckUserTask asks UserAuthApi.getResetPwdCode for a reset
 * code for the stored user name. Listeners built with this activity are bound to the back button,
 * the captcha image and the next button. Static getters and setters expose the captcha, user name,
 * task and views to code holding an instance. A successful reply opens UserForgetPwdStep2Activity
 * with request code 0, and when that screen returns, this one hands user_name to its own caller
 * and finishes.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.BitmapUtils;
import unnamed.CaptchaTokenFactory;
import unnamed.AppUtils;
import unnamed.ForgetPwdStep1CaptchaListener;
import unnamed.ForgetPwdStep1CloseListener;
import unnamed.ForgetPwdStep1NextListener;
import unnamed.UserAuthApi;

/**
 * 重置密码 Step1，向用户发送验证码
 */
public class UserForgetPwdStep1Activity extends BaseActivity {

    /**
     * Current check request; setCheckTask stores it and onDestroy cancels it.
     */
    private CheckUserTask checkTask;
    /**
     * The text drawn into captchaImage; setCaptchaCode replaces it so that a newly drawn image can
     * match a new code.
     */
    private String captchaCode;
    /**
     * Read by CheckUserTask for the API call and for the Step2 extras; only setUserName assigns
     * it, so it must be set before the task runs.
     */
    private String userName;

    private Button backButton, nextButton;
    private ImageView captchaImage;
    private EditText userNameEdit, captchaEdit;

    private Context context;
    private InputMethodManager inputMethodManager;

    /**
     * 验证码长度
     */
    private static int captchaLength = 4;

    /**
     * 验证码字号
     */
    private static int captchaTextSize = 26;

    /**
     * 验证码 ImageView 宽度：单位 dp
     */
    private static int captchaWidth = 110;

    /**
     * 验证码 ImageView 高度：单位 dp
     */
    private static int captchaHeight = 38;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_user_forget_pwd_step1);
        setHeaderTitle(AppResources.string.reset_pwd_title);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        userNameEdit = (EditText) findViewById(AppResources.ViewIds.et_username);
        captchaEdit = (EditText) findViewById(AppResources.ViewIds.et_captcha);
        nextButton = (Button) findViewById(AppResources.ViewIds.btn_next);
        captchaImage = (ImageView) findViewById(AppResources.ViewIds.iv_captcha);
        // The code is generated first and then passed to createCaptcha, so the drawn text always
        // equals captchaCode; width and height are the static dp values converted to pixels for
        // this screen.
        captchaCode = CaptchaTokenFactory.createToken(captchaLength);
        captchaImage.setImageBitmap(BitmapUtils.createCaptcha(context,
                AppUtils.dp2px(context, captchaWidth),
                AppUtils.dp2px(context, captchaHeight),
                captchaTextSize, 1.0F, captchaCode));

        // The listeners need the views found above, so binding comes last.
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps onPostExecute from running, so no Step2 screen is started after this
        // one is destroyed.
        if(checkTask != null){
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CheckUserTask starts Step2 with request code 0. Whenever Step2 returns, resultCode is
        // not consulted: this screen passes user_name up with RESULT_OK and closes. The
        // AccountLoginActivity component in the Intent starts nothing; only its extras reach the
        // caller.
        switch (requestCode) {
            case 0:
                Intent intent = new Intent(context,AccountLoginActivity.class);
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

    private void bindListeners(){
        backButton.setOnClickListener(new ForgetPwdStep1CloseListener(this));
        captchaImage.setOnClickListener(new ForgetPwdStep1CaptchaListener(this));
        nextButton.setOnClickListener(new ForgetPwdStep1NextListener(this));
    }

    /**
     * These getters let code outside this class read the same captcha length, text size and dp
     * dimensions that onCreate uses.
     */
    public static int getCaptchaTextSize() {
        return captchaTextSize;
    }

    public static int getCaptchaWidth() {
        return captchaWidth;
    }

    public static int getCaptchaHeight() {
        return captchaHeight;
    }

    public static int getCaptchaLength() {
        return captchaLength;
    }

    public static String getCaptchaCode(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.captchaCode;
    }

    /**
     * Returns its argument, so a caller can assign the new code and use it in one expression.
     */
    public static String setCaptchaCode(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, String aCaptchaCode) {
        aUserForgetPwdStep1Activity.captchaCode = aCaptchaCode;
        return aCaptchaCode;
    }

    public static ImageView getCaptchaImage(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.captchaImage;
    }

    public static EditText getUserNameEdit(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.userNameEdit;
    }

    public static EditText getCaptchaEdit(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.captchaEdit;
    }

    /**
     * showWarning, showHint and showMessage all end in the same showToast call.
     */
    public static void showWarning(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, String aWarning) {
        aUserForgetPwdStep1Activity.showToast(aWarning);
    }

    public static void showHint(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, String aHint) {
        aUserForgetPwdStep1Activity.showToast(aHint);
    }

    public static void showMessage(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, String aMessage) {
        aUserForgetPwdStep1Activity.showToast(aMessage);
    }

    public static String getUserName(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.userName;
    }

    public static String setUserName(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, String aUserName) {
        aUserForgetPwdStep1Activity.userName = aUserName;
        return aUserName;
    }

    /**
     * No code in this class creates a CheckUserTask; onDestroy cancels whichever one was last
     * stored here.
     */
    public static CheckUserTask setCheckTask(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity, CheckUserTask aCheckTask) {
        aUserForgetPwdStep1Activity.checkTask = aCheckTask;
        return aCheckTask;
    }

    public static CheckUserTask getCheckTask(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.checkTask;
    }

    public static Context getAppContext(UserForgetPwdStep1Activity aUserForgetPwdStep1Activity) {
        return aUserForgetPwdStep1Activity.context;
    }

    public class CheckUserTask extends AsyncTask<String,String,String> {

        private Exception error;

        @Override
        protected void onPreExecute() {
            // Hiding the keyboard and disabling next keeps the user from starting a second request
            // while one is running.
            hideKeyboard(inputMethodManager);
            nextButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestCheck(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleCheckResult(result);
        }

        /**
         * The varargs are not read; the user name comes from the activity's userName field. A
         * thrown exception is kept in error and null is returned.
         */
        protected String requestCheck(String... params) {
            try {
                return UserAuthApi.getResetPwdCode(getUserName(UserForgetPwdStep1Activity.this));
            } catch (Exception ex) {
                error = ex;
                return null;
            }
        }

        /**
         * The next button is re-enabled first, so it is usable again after every outcome,
         * including success. A caught exception or a non-empty err_msg is toasted; otherwise Step2
         * receives user_name.
         */
        protected void handleCheckResult(String result) {
            nextButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                    showToast(json.getString("err_msg"));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_name", getUserName(UserForgetPwdStep1Activity.this));
                Intent intent = new Intent(getAppContext(UserForgetPwdStep1Activity.this), UserForgetPwdStep2Activity.class);
                intent.putExtras(bundle);
                // Request code 0 matches the case in onActivityResult that closes this screen when
                // Step2 returns.
                startActivityForResult(intent, 0);
            } catch (Exception ex) {
                showToast(ex.getMessage());
            }
        }
    }
}
