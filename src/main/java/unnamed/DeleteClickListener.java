/*
 * Handles the statement dialog's other button. It dismisses the dialog, sends action 0 for the
 * message through a new send-action task and closes the detail screen without loading any content.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class DeleteClickListener implements View.OnClickListener {
    final MessageDetailActivity.LoadMessageTask task;

    public DeleteClickListener(MessageDetailActivity.LoadMessageTask _task) {
        task = _task;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getStatementDialog(task.activity).dismiss();
        // Any send still in flight is cancelled first, so the stored task field refers only to the
        // new one.
        if (MessageDetailActivity.getSendActionTask(task.activity) != null) {
            MessageDetailActivity.getSendActionTask(task.activity).cancel(true);
        }
        MessageDetailActivity.setSendActionTask(task.activity, task.activity.new SendActionTask(MessageDetailActivity.getMessage(task).id, 0));
        MessageDetailActivity.getSendActionTask(task.activity).execute();
        task.activity.finish();
    }
}
