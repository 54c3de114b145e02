/*
 * Chrome client for the message detail web content that replaces the WebView's default JavaScript
 * alert with the app's own dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class MessageDetailChromeClient extends WebChromeClient {
    final MessageDetailActivity activity;

    public MessageDetailChromeClient(MessageDetailActivity _activity) {
        activity = _activity;
    }

    /**
     * 该地方用于webview 弹出对话框相关功能
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog cannot be cancelled, so the only way out is OK, whose listener confirms the
        // result. Returning true tells the WebView that the alert is handled here and that it
        // should wait for that confirmation.
        AlertDialog alertDialog = new AlertDialog.Builder(MessageDetailActivity.getContext(activity))
                .setTitle("javaScript dialog")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result))
                .setCancelable(false)
                .create();
        alertDialog.show();
        return true;
    }
}
