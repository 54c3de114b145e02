/*
 * Closes the news detail screen when the bound view is clicked. It finishes the activity and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;

public class NewsDetailCloseListener implements View.OnClickListener {

    final BroadcastNewsDetailActivity activity;

    public NewsDetailCloseListener(BroadcastNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
