/*
 * Handles the account home screen's back button. When the message list fragment's resultFlag is 1,
 * it first hands RESULT_OK and the activity's own intent back to the caller. In every case it then
 * finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;

public class AccountHomeBackClickListener implements View.OnClickListener {
    final MrAccountHomeActivity activity;

    public AccountHomeBackClickListener(MrAccountHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (MrAccountHomeActivity.getMessageListFragment(activity).resultFlag == 1) {
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
        }
        activity.finish();
    }
}
