/*
 * WebChromeClient for the rank page that shows JavaScript alert() messages in a native,
 * non-cancelable AlertDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.game.activity.RankActivity;

public class RankWebChromeClient extends WebChromeClient {

    final RankActivity rankActivity;

    public RankWebChromeClient(final RankActivity rankActivity) {
        this.rankActivity = rankActivity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton("确定", new RankAlertOkListener(this));

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // confirm() is called right after show(), so the page's script goes on without waiting for
        // the button. Returning true tells the WebView that the alert was handled here.
        result.confirm();
        return true;

    }
}
