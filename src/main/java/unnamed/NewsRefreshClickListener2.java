/*
 * Starts the collect task for the news item on the detail screen, cancelling any earlier collect
 * task first. Each tap builds a new task because an AsyncTask runs only once. Nothing happens
 * until the news detail has loaded.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;

public class NewsRefreshClickListener2 implements View.OnClickListener {
    final BroadcastNewsDetailActivity activity;

    public NewsRefreshClickListener2(BroadcastNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (BroadcastNewsDetailActivity.getNewsDetail(activity) != null) {
            if (BroadcastNewsDetailActivity.getCollectTask(activity) != null) {
                BroadcastNewsDetailActivity.getCollectTask(activity).cancel(true);
            }
            // The task gets the id taken from the loaded detail object, not the screen's separate
            // news id.
            BroadcastNewsDetailActivity.setCollectTask(activity, activity.new CollectNewsTask(BroadcastNewsDetailActivity.getNewsDetail(activity).id));
            BroadcastNewsDetailActivity.getCollectTask(activity).execute();
        }
    }
}
