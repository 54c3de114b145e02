/*
 * Footer click handler that loads the next page of the message list. The current load task is
 * cancelled and replaced by one in load_more mode.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MrMessageListActivity;

public class LoadMoreClickListener2 implements View.OnClickListener {
    final MrMessageListActivity activity;

    public LoadMoreClickListener2(MrMessageListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // A cancelled or finished AsyncTask cannot be restarted, so each click builds a new
        // instance.
        if (MrMessageListActivity.getLoadTask(activity) != null) {
            MrMessageListActivity.getLoadTask(activity).cancel(true);
        }
        // Same rep user id as the pull refresh, but in "load_more" mode.
        MrMessageListActivity.setLoadTask(activity, activity.new LoadMessageTask("load_more", MrMessageListActivity.getMr(activity).userId));
        MrMessageListActivity.getLoadTask(activity).execute();
    }
}
