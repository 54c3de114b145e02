/*
 * Starts a new ActionTask for the message's id on each tap of the support count. The task gets the
 * count view and the SupportSuccessCallback made for the same row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class SupportClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final ActionTask.SuccessCallback callback;
    final Message2 item;
    final TextView view;

    SupportClickListener(MessageListAdapter adapter, Message2 item, TextView view, ActionTask.SuccessCallback callback) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        new ActionTask(this.adapter.context, this.item.id, this.view, this.callback).execute();
    }
}
