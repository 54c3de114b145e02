/*
 * Validates the VIP application form and starts a fresh ExchangePointsTask with the entered name
 * and mobile number.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.ApplyVipActivity;

public class ApplyVipSubmitClickListener implements View.OnClickListener {
    final ApplyVipActivity activity;

    public ApplyVipSubmitClickListener(ApplyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty; the name is
        // checked first, so when both are blank only the name message appears.
        String name = ApplyVipActivity.getNameInput(activity).getText().toString().trim();
        String mobile = ApplyVipActivity.getMobileInput(activity).getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            ApplyVipActivity.showToastRes(activity, R.string.account_fm_apply_vip_et_user_name_msg);
            return;
        }
        if(TextUtils.isEmpty(mobile)) {
            ApplyVipActivity.showToastRes(activity, R.string.account_fm_apply_vip_et_user_mobile_msg);
            return;
        }
        // A pending task is cancelled with interruption before it is replaced, and a new instance
        // is built on each click instead of re-executing the stored one.
        if (ApplyVipActivity.getExchangeTask(activity) != null) {
            ApplyVipActivity.getExchangeTask(activity).cancel(true);
        }
        ApplyVipActivity.ExchangePointsTask task = activity.new ExchangePointsTask();
        ApplyVipActivity.setExchangeTask(activity, task);
        // Parameters are passed in the order name, then mobile.
        ApplyVipActivity.getExchangeTask(activity).execute(name, mobile);
    }
}
