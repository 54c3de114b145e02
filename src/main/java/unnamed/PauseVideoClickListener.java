package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Cancel in the non-WiFi video prompt: the dialog closes and the page's video stays paused.
 */
public class PauseVideoClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public PauseVideoClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getVideoPlayDialog(activity).dismiss();
        MessageDetailActivity.getContentWebView(activity).loadUrl("javascript:pauseVideo()");
    }
}
