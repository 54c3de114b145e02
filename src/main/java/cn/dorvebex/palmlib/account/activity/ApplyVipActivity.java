/*
 * Form screen that sends two strings to AccountApi.applyVip under the fixed code "apply_2000" and
 * reports the outcome. The static accessors expose the name and mobile inputs, toast display and
 * the task field to the listener classes, which receive this activity. ExchangePointsTask disables
 * the confirm button while its request runs. On success it sets RESULT_OK with an intent for
 * MyIntegralActivity and finishes, so the caller learns of the exchange through onActivityResult.
 */
package cn.dorvebex.palmlib.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.ApplyVipCloseClickListener;
import unnamed.ApplyVipSubmitClickListener;
import unnamed.AppResources;

/**
 * v券兑换点数
 */
public class ApplyVipActivity extends BaseAccountActivity {

    private static final String TAG = ApplyVipActivity.class.getSimpleName();
    private Context context;
    private Button backButton;
    private Button confirmButton;
    private EditText nameInput;
    private EditText mobileInput;
    private AccountApi userDb;
    private ExchangePointsTask exchangeTask;

    public static EditText getNameInput(ApplyVipActivity a) { return a.nameInput; }
    public static EditText getMobileInput(ApplyVipActivity a) { return a.mobileInput; }
    public static void showToastRes(ApplyVipActivity a, int resId) { a.showToast(resId); }
    public static ExchangePointsTask getExchangeTask(ApplyVipActivity a) { return a.exchangeTask; }
    public static void setExchangeTask(ApplyVipActivity a, ExchangePointsTask t) { a.exchangeTask = t; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.account_apply_vip);
        context = this;
        userDb = new AccountApi(context);
        bindViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy means AsyncTask skips onPostExecute, so the task never touches the
        // button or finishes an activity that is already gone.
        if (exchangeTask != null) {
            exchangeTask.cancel(true);
            exchangeTask = null;
        }
    }

    private void bindViews() {
        backButton = (Button) findViewById(AppResources.Id.btn_header_left);
        backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        nameInput = (EditText) findViewById(AppResources.Id.et_user_name);
        mobileInput = (EditText) findViewById(AppResources.Id.et_user_mobile);
        confirmButton = (Button) findViewById(AppResources.Id.btn_confirm);

        setHeaderTitle(AppResources.Id.tv_header_title, AppResources.StringRes.tv_header_account_apply_vip);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ApplyVipCloseClickListener(this));
        confirmButton.setOnClickListener(new ApplyVipSubmitClickListener(this));
    }

    /**
     * Must be executed with at least two strings, passed in order as the second and third
     * arguments of applyVip. If the second is missing, the ArrayIndexOutOfBoundsException is
     * caught and ends up in error.
     */
    public class ExchangePointsTask extends AsyncTask<String, Void, String> {

        private Exception error;

        public ExchangePointsTask() {
        }

        /**
         * The button is re-enabled first, whatever the outcome. An error only shows its message,
         * and a null or empty reply does nothing more. For a non-empty reply, only a "success" of
         * false stays on the screen with the server "msg" (optString turns boolean false into
         * "false"). For example, {"success":false,"msg":"x"} toasts x, while {"success":true}, a
         * reply without success, or text that is not JSON goes to the success toast and finish.
         */
        @Override
        protected void onPostExecute(String rs) {
            confirmButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            }
            if (!TextUtils.isEmpty(rs)) {
                try {
                    JSONObject json = new JSONObject(rs);
                    if ("false".equals(json.optString("success"))) {
                        String errMsg = json.optString("msg");
                        showToast(errMsg);
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
                showToast("兑换成功");
                Intent intent = new Intent(context, MyIntegralActivity.class);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String rs = null;
            try {
                rs = userDb.applyVip("apply_2000",params[0],params[1]);
            } catch (Exception e) {
                error = e;
            }
            return rs;
        }

        @Override
        protected void onPreExecute() {
            // Keeping the confirm button disabled until onPostExecute prevents a second submit
            // while the request is in flight.
            confirmButton.setEnabled(false);
        }
    }

}
