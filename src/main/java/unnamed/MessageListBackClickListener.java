/*
 * Back button handler for the message list screen. It finishes the activity without setting any
 * result for the caller.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MrMessageListActivity;

public class MessageListBackClickListener implements View.OnClickListener {
    final MrMessageListActivity activity;

    public MessageListBackClickListener(MrMessageListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
