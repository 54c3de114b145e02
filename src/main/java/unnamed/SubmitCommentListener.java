package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Confirm button of the mobile-number dialog: sends the typed number to claim the message's
 * package. An empty field sends nothing.
 */
public class SubmitCommentListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public SubmitCommentListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        String mobile = MessageDetailActivity.getMobileEdit(activity).getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        if (MessageDetailActivity.getMobileSubmitTask(activity) != null) {
            MessageDetailActivity.getMobileSubmitTask(activity).cancel(true);
        }
        MessageDetailActivity.setMobileSubmitTask(activity,
                activity.new MobileSubmitTask(MessageDetailActivity.getMessage(activity).id, mobile));
        MessageDetailActivity.getMobileSubmitTask(activity).execute();
    }
}
