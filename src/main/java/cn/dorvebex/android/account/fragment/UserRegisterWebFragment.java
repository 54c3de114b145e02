/*
 * Shows the registration page in a WebView whose JavaScript is enabled, loading a fixed address
 * whose app_name query parameter comes from AppVariant.getAppKey(). Both the WebView client and
 * the chrome client are built with this fragment, and the two static helpers give outside code its
 * progress bar and its toast method.
 */
package cn.dorvebex.android.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.AppResources;
import unnamed.AppVariant;
import unnamed.RegisterWebChromeClient;
import unnamed.RegisterWebViewClient;

public class UserRegisterWebFragment extends BaseFragment {
    private WebView webView;
    private ProgressBar progressBar;

    private static final String appName = AppVariant.getAppKey();
    /**
     * Built once, when the class is initialised, so the app key is read a single time and shared
     * by every instance.
     */
    private static final String registerUrl = "https://m.medsite.example/reg_mobile?resource=app&app_name="+appName;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(AppResources.LayoutIds.mr_account_user_register_web_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
        webView = (WebView) view.findViewById(AppResources.ViewIds.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading starts before the two clients are set, all within the same onCreateView call.
        webView.loadUrl(registerUrl);
        webView.setWebViewClient(new RegisterWebViewClient(this));
        webView.setWebChromeClient(new RegisterWebChromeClient(this));

        return view;
    }

    public static ProgressBar getProgressBar(UserRegisterWebFragment fragment) {
        // Returns null until onCreateView has found the progress bar.
        return fragment.progressBar;
    }

    public static void showMessage(UserRegisterWebFragment fragment, String message) {
        fragment.showToast(message);
    }
}
