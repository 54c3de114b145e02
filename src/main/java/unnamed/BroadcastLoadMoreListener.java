/*
 * Starts a "load_more" load of broadcasts. Any running load task is cancelled first, and a new
 * task is created because an AsyncTask instance can be executed only once.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;

public class BroadcastLoadMoreListener implements View.OnClickListener {

    final BroadcastListActivity activity;

    public BroadcastLoadMoreListener(BroadcastListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (BroadcastListActivity.getLoadTask(activity) != null) {
            BroadcastListActivity.getLoadTask(activity).cancel(true);
        }
        // The shared task slot is replaced before execute, so later refreshes or load-more taps
        // can find and cancel this run.
        BroadcastListActivity.setLoadTask(activity, activity.new LoadBroadcastTask("load_more"));

        // 执行异步加载广播
        BroadcastListActivity.getLoadTask(activity).execute();
    }
}
