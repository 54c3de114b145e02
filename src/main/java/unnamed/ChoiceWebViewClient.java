/*
 * Intercepts every navigation in the choice page's WebView and acts only on commands of the form
 * appcmd::survey::<anything>::<encoded HTML>. For those it renders the decoded HTML in place and
 * then starts a credit task for the meeting.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.meeting.fragment.InteractionChoiceFragment;

import java.net.URLDecoder;

public class ChoiceWebViewClient extends WebViewClient {
    final InteractionChoiceFragment fragment;

    public ChoiceWebViewClient(InteractionChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Splitting on "::" must give exactly four parts; for example
            // "appcmd::survey::done::%3Cb%3EOK%3C%2Fb%3E" gives the command, the action, an unused
            // third part and a payload that decodes to "<b>OK</b>".
            String[] param = url.split("::");
            if (param.length == 4 && param[0].equalsIgnoreCase("appcmd")) {
                if (param[1].equalsIgnoreCase("survey")) {
                    try {
                        String result = URLDecoder.decode(param[3], "utf-8");
                        // With a null base URL the content loads as about:blank.
                        InteractionChoiceFragment.getWebView(fragment).loadDataWithBaseURL(null, result,
                                "text/html", "utf-8", null);

                        // 投票成功积分
                        new AddCreditTask(InteractionChoiceFragment.getHostActivity(fragment),
                                24, 22, InteractionChoiceFragment.getMeetingId(fragment)).execute();

                    } catch (Exception e) {
                        // If decoding throws, the credit task is skipped because it sits after the
                        // decode in the same try; String.valueOf keeps a null message from
                        // reaching the logger.
                        Log.e(InteractionChoiceFragment.getLogTag(), String.valueOf(e.getMessage()));
                    }
                }
            }
        }
        // Returning true for every URL, including ones that match no command, keeps the WebView
        // from navigating anywhere.
        return true;
    }
}
