package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Listener of the detail screen's header right button, which has no action of its own.
 */
public class MessageDetailNoopListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public MessageDetailNoopListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
    }
}
