package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * "OK" under the custom package message: the message has been read, so the dialog closes.
 */
public class CancelDialogListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public CancelDialogListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getMobileDialog(activity).dismiss();
    }
}
