/*
 * Reloads the broadcast list on pull-to-refresh. It cancels any running load task and starts a new
 * one in "load_pull_refresh" mode. A fresh task is needed because an AsyncTask can run only once,
 * and the same task slot is shared with BroadcastLoadMoreListener.
 */
package unnamed;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;

public class BroadcastRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final BroadcastListActivity activity;

    public BroadcastRefreshListener(BroadcastListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (BroadcastListActivity.getLoadTask(activity) != null) {
            BroadcastListActivity.getLoadTask(activity).cancel(true);
        }
        // 准备异步加载广播列表
        BroadcastListActivity.setLoadTask(activity, activity.new LoadBroadcastTask("load_pull_refresh"));

        // 执行异步加载广播
        BroadcastListActivity.getLoadTask(activity).execute();
    }
}
