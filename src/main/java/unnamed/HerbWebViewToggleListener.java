/*
 * Shows or hides a WebView on each click, switching between GONE and VISIBLE.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbWebViewToggleListener implements View.OnClickListener {
    final RefDrugDetailHerbActivity activity;
    final WebView webView;

    public HerbWebViewToggleListener(RefDrugDetailHerbActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // isShown checks ancestors too, so a WebView under a hidden parent is set VISIBLE.
        if (webView.isShown()) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
    }
}
