/*
 * Closes the broadcast list screen when the bound view is clicked. It finishes the activity and
 * does nothing else.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;

public class BroadcastCloseListener implements View.OnClickListener {

    final BroadcastListActivity activity;

    public BroadcastCloseListener(BroadcastListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
