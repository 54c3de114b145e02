package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Close icon of the mobile-number (package claim) dialog.
 */
public class DismissDialogListener2 implements View.OnClickListener {
    final MessageDetailActivity activity;

    public DismissDialogListener2(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getMobileDialog(activity).dismiss();
    }
}
