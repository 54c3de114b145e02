/*
 * Closes the message detail activity's video tip dialog on click. Nothing else changes, so the
 * page and the web views stay as they were.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public DismissDialogClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getVideoTipDialog(activity).dismiss();
    }
}
