package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Confirm in the non-WiFi video prompt: the choice is remembered for this screen, the page's
 * video starts and the start is reported.
 */
public class PlayVideoClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public PlayVideoClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getVideoPlayDialog(activity).dismiss();
        MessageDetailActivity.setVideoPlayed(activity, 1);
        MessageDetailActivity.getContentWebView(activity).loadUrl("javascript:playVideo()");
        MessageDetailActivity.setPlayReportTask(activity,
                activity.new PlayReportTask(MessageDetailActivity.getContentId(activity)));
        MessageDetailActivity.getPlayReportTask(activity).execute();
    }
}
