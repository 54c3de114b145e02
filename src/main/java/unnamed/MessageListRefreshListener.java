/*
 * Pull-to-refresh callback for the message list. It cancels any running load, then creates and
 * starts a new task in load_pull_refresh mode.
 */
package unnamed;

import cn.dorvebex.android.mr.activity.MrMessageListActivity;
import cn.dorvebex.android.view.PullToRefreshListView;

public class MessageListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final MrMessageListActivity activity;

    public MessageListRefreshListener(MrMessageListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onRefresh() {
        // Only one task is kept in the field, so a refresh during a load_more cancels that load
        // before the new one starts.
        if (MrMessageListActivity.getLoadTask(activity) != null) {
            MrMessageListActivity.getLoadTask(activity).cancel(true);
        }
        // Pull-refresh mode, keyed by the rep's user id.
        MrMessageListActivity.setLoadTask(activity, activity.new LoadMessageTask("load_pull_refresh", MrMessageListActivity.getMr(activity).userId));
        MrMessageListActivity.getLoadTask(activity).execute();
    }
}
