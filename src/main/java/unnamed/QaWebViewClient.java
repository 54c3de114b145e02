/*
 * Intercepts every navigation in the qa WebView and, for any non-empty URL, reloads the qa content
 * by running a new task for the fragment's meeting instead of following the link.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.meeting.fragment.InteractionQAFragment;

public class QaWebViewClient extends WebViewClient {
    final InteractionQAFragment fragment;

    public QaWebViewClient(InteractionQAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The new task is stored on the fragment before it runs, replacing any earlier one.
            InteractionQAFragment.setContentTask(fragment,
                    fragment.new QAContentTask(InteractionQAFragment.getMeetingId(fragment)));
            InteractionQAFragment.getContentTask(fragment).execute();

        }
        return true;
    }
}
