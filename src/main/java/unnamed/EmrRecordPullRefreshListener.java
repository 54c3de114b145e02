/*
 * Reacts to a pull-to-refresh gesture on the record list the same way the load-more listener
 * reacts to its click. It cancels the running load task, then stores and executes a new
 * LoadListTask, passing load_pull_refresh instead of load_more as its first argument.
 */
package unnamed;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

/**
 * 重写PullToRefreshListView下拉刷新监听
 *
 */
public class EmrRecordPullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final EmrRecordListActivity activity;

    public EmrRecordPullRefreshListener(EmrRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (EmrRecordListActivity.getLoadTask(activity) != null) {
            EmrRecordListActivity.getLoadTask(activity).cancel(true);
        }
        EmrRecordListActivity.setLoadTask(activity, activity.new LoadListTask("load_pull_refresh", ""));
        EmrRecordListActivity.getLoadTask(activity).execute();
    }
}
