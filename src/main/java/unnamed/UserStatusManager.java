/*
 * Wraps account calls made through AccountApi with network checks, JSON parsing and caching in
 * AppPrefs. shouldShowSurvey decides whether a survey is due, activate redeems a VIP code and
 * stores the VIP flag, and getIntegral returns the credit count, falling back to the cached value.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import cn.dorvebex.palmlib.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusManager {

    private Context context;

    private AccountApi repository;

    public UserStatusManager(Context context) {
        this.context = context;
        repository = new AccountApi(this.context);
    }

    /**
     * Returns true only when the app-source response parses, has "success" true and has "selected"
     * other than 1; a missing "selected" reads as 0 and so counts as true. No network, an empty
     * response or malformed JSON return false.
     */
    public boolean shouldShowSurvey() {
        // The two stored survey keys are cleared on every call before the network check, so even
        // an offline call drops them.
        AppPrefs.appConfig
                .edit()
                .remove("questionnaire_survey_create_dt_bak")
                .remove("questionnaire_survey_id")
                .commit();

        if (!AppApplication.isNetworkAvailable(this.context)) {
            return false;
        }

        long lastViewTime = AppPrefs.appConfig.getLong("questionnaire_survey_last_view_dt", 0L);
        if (System.currentTimeMillis() - lastViewTime < 3600000L) {
        }

        String jsonStr = this.repository.getAppSource();
        if (jsonStr == null || jsonStr.length() == 0) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.has("success") && jsonObject.getBoolean("success") && jsonObject.optInt("selected") != 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null on success and otherwise a message for the user: the no-network text, a failure
     * text for an empty response or bad JSON, or the server's own message.
     */
    public String activate(String activationCode) {
        Resources resources = context.getResources();
        String msg = null;

        if(!AppApplication.isNetworkAvailable(this.context)) {
            msg = resources.getText(AppResources.StringIds.msg_no_has_net).toString();
            return msg;
        }

        String jsonStr = this.repository.activateVip(activationCode);
        if (jsonStr == null || jsonStr.length() == 0) {
            msg = resources.getText(AppResources.StringIds.main_fm_accredit_msg_fail_1).toString();
            return msg;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {

                // Success stores user.isVIP as 1 in the user preferences before returning null.
                AppPrefs.userConfig.edit().putInt("user.isVIP", 1).commit();
                return null;
            }
            // A failure without "msg" gives an empty string; a message that CheckUtils.isEmail
            // accepts is replaced by a fixed failure literal.
            msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
            if(CheckUtils.isEmail(msg)) msg = "激活失败！";
        } catch (JSONException e) {
            e.printStackTrace();
            msg = resources.getText(AppResources.StringIds.main_fm_accredit_msg_fail_3).toString();
        }
        return msg;
    }

    public int getIntegral(boolean fromServer) {

        int integral = 0;
        if (fromServer && AppApplication.isNetworkAvailable(this.context)) {
            integral = this.repository.getCreditNum();
        }
        // Only a positive server value overwrites the cache; zero, offline use or fromServer false
        // return the stored "user.integral", so a server result of 0 with 120 cached yields 120.
        if (integral > 0) {
            AppPrefs.userConfig.edit().putInt("user.integral", integral).commit();
        } else {
            integral = AppPrefs.userConfig.getInt("user.integral", 0);
        }
        return integral;
    }
}
