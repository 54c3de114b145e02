/*
 * Routes JavaScript alerts from the registration WebView to the fragment's showMessage instead of
 * the default dialog.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.android.account.fragment.UserRegisterWebFragment;

public class RegisterWebChromeClient extends WebChromeClient {
    final UserRegisterWebFragment fragment;

    public RegisterWebChromeClient(UserRegisterWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        UserRegisterWebFragment.showMessage(this.fragment, message);
        // Confirming releases the page's waiting alert call, and returning true tells the WebView
        // the alert was handled.
        jsResult.confirm();
        return true;
    }
}
