/*
 * Back button handler for the user QA list screen. It finishes the activity without passing back
 * any result.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class UserQaBackClickListener implements View.OnClickListener {
    final UserQAListActivity activity;

    public UserQaBackClickListener(UserQAListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
