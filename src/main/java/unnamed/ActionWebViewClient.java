/*
 * Web client for the survey page. It keeps every link under the app's control and switches between
 * the survey and content web views by posting runnables to the activity's handler.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class ActionWebViewClient extends WebViewClient {
    final MessageDetailActivity activity;

    public ActionWebViewClient(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] items = url.split("::");
            if (items.length == 2) {
                if (items[0].equalsIgnoreCase("ymt") && items[1].equalsIgnoreCase("close")) {
                    MessageDetailActivity.getHandler(activity).post(new HideLoadingRunnable(this));
                }
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MessageDetailActivity.getHandler(activity).post(new ShowLoadingRunnable(this));
    }
}
