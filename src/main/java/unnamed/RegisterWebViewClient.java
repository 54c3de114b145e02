/*
 * Ties the fragment's progress bar to WebView page loading. The bar becomes visible when a page
 * starts loading and is removed from layout when loading finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.android.account.fragment.UserRegisterWebFragment;

public class RegisterWebViewClient extends WebViewClient {
    final UserRegisterWebFragment fragment;

    public RegisterWebViewClient(UserRegisterWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        UserRegisterWebFragment.getProgressBar(this.fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // GONE rather than INVISIBLE, so the bar gives up its space.
        UserRegisterWebFragment.getProgressBar(this.fragment).setVisibility(View.GONE);
    }
}
