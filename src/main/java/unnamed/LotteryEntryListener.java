package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

/**
 * Confirm button of the data-package (lottery) dialog: closes the dialog and opens the package
 * page for message mid in the survey WebView.
 */
public class LotteryEntryListener implements View.OnClickListener {
    final MessageDetailActivity activity;
    final long mid;

    public LotteryEntryListener(MessageDetailActivity _activity, long _mid) {
        activity = _activity;
        mid = _mid;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.getVideoTipDialog(activity).dismiss();
        String packageUrl = MrApi.showPackageUrl + MessageDetailActivity.getUserToken(activity) + "?skipauth=1&msgid=" + mid + "&device_type=android";
        MessageDetailActivity.getSurveyWebView(activity).loadUrl(packageUrl);
    }
}
