/*
 * WebViewClient for the rank page that loads each navigated URL itself through loadUrl and returns
 * true, so navigation stays inside this WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.game.activity.RankActivity;

public class RankWebViewClient extends WebViewClient {

    final RankActivity rankActivity;

    public RankWebViewClient(final RankActivity rankActivity) {
        this.rankActivity = rankActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
