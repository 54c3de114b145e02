/*
 * Closes the news list screen when the bound view is clicked. It finishes the activity and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsListActivity;

public class NewsListCloseListener implements View.OnClickListener {

    final BroadcastNewsListActivity activity;

    public NewsListCloseListener(BroadcastNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
