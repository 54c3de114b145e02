/*
 * Back-button handler for the rank screen. Each click goes back one page in the WebView's history;
 * once canGoBack() is false, the click finishes the activity instead.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.game.activity.RankActivity;

public class RankBackClickListener implements View.OnClickListener {

    final RankActivity rankActivity;

    public RankBackClickListener(final RankActivity rankActivity) {
        this.rankActivity = rankActivity;
    }

    @Override
    public void onClick(View v) {
        if (RankActivity.getWebView(this.rankActivity).canGoBack()) {

            RankActivity.getWebView(this.rankActivity).goBack();

        } else {
            this.rankActivity.finish();
        }
    }
}
