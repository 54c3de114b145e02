/*
 * Handles the statement dialog's confirming button. It dismisses the dialog and replaces any
 * running send-action task with a new one that carries the message id and action 1. It then starts
 * a fresh content load for the same message, using the activity's network type.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class ConfirmDeleteClickListener implements View.OnClickListener {
    final MessageDetailActivity.LoadMessageTask task;

    public ConfirmDeleteClickListener(MessageDetailActivity.LoadMessageTask _task) {
        task = _task;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getStatementDialog(task.activity).dismiss();
        // An AsyncTask runs only once, so the earlier task is cancelled and a new instance is
        // built rather than executed again.
        if (MessageDetailActivity.getSendActionTask(task.activity) != null) {
            MessageDetailActivity.getSendActionTask(task.activity).cancel(true);
        }
        MessageDetailActivity.setSendActionTask(task.activity, task.activity.new SendActionTask(MessageDetailActivity.getMessage(task).id, 1));
        MessageDetailActivity.getSendActionTask(task.activity).execute();
        MessageDetailActivity.setContentLoadTask(task.activity, task.activity.new ContentLoadTask(MessageDetailActivity.getMessage(task.activity).id, MessageDetailActivity.getNetworkType(task.activity)));
        MessageDetailActivity.getContentLoadTask(task.activity).execute();
    }
}
