/*
 * Close button handler for the message detail screen. It either leaves a custom view or reports
 * the reading time and finishes.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class MessageDetailCloseClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public MessageDetailCloseClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // Below KitKat, while a custom view is showing through the chrome client, a click only
        // hides that view and keeps the screen open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && MessageDetailActivity.getWebChromeClient(activity) != null
                && MessageDetailActivity.isInCustomView(activity)) {
            MessageDetailActivity.getWebChromeClient(activity).onHideCustomView();
        } else {
            long finishTime = System.currentTimeMillis();
            // Milliseconds elapsed since the recorded start time. The value is sent in whole
            // seconds, so 12500 ms reports 12.
            long read_time = finishTime - MessageDetailActivity.getStartTime(activity);
            // Reporting needs both a positive content id and a positive elapsed time; otherwise
            // the screen just closes.
            if (MessageDetailActivity.getContentId(activity) > 0L) {
                if (read_time > 0) {
                    //上报阅读时间
                    MessageDetailActivity.setReadTimeTask(activity, activity.new ReadTimeReportTask(MessageDetailActivity.getContentId(activity), read_time / 1000, MessageDetailActivity.getVideoTime(activity)));
                    MessageDetailActivity.getReadTimeTask(activity).execute();
                }
            }
            if (MessageDetailActivity.getResultFlag(activity) == 1) {
                // Result code 102 is set only when the activity's result flag is 1.
                activity.setResult(102);
            }
            activity.finish();
        }
    }
}
