/*
 * Reloads the survey page in its web view for the current message.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class ReloadClickListener3 implements View.OnClickListener {
    final MessageDetailActivity activity;

    public ReloadClickListener3(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        long messageId = MessageDetailActivity.getMessage(activity).id;
        // Built from the survey base URL and the user token, followed by query parameters for
        // skipauth, the message id and the device type. For example, message id 42 gives
        // "...&msgid=42&device_type=android".
        String surveyUrl = MrApi.surveyUrl + "" + MessageDetailActivity.getUserToken(activity) + "?skipauth=1&msgid=" + messageId + "&device_type=android";
        MessageDetailActivity.getSurveyWebView(activity).loadUrl(surveyUrl);
    }
}
