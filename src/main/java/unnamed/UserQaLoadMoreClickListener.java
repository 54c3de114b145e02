/*
 * Loads the next page of the user QA list. The current task is cancelled, and a new LoadQaListTask
 * in load_more mode runs for the message id held in the mr object's userInfo.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class UserQaLoadMoreClickListener implements View.OnClickListener {
    final UserQAListActivity activity;

    public UserQaLoadMoreClickListener(UserQAListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (UserQAListActivity.getLoadTask(activity) != null) {
            UserQAListActivity.getLoadTask(activity).cancel(true);
        }
        UserQAListActivity.setLoadTask(activity, activity.new LoadQaListTask("load_more", UserQAListActivity.getMr(activity).userInfo.messageId));
        UserQAListActivity.getLoadTask(activity).execute();
    }
}
