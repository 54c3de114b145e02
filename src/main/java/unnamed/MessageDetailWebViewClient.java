/*
 * Web client for the message content page. After a page loads, it decides whether to start the
 * embedded video, may show the mobile dialog and always starts loading the visit list. Every link
 * the page tries to open is handed to another app through an ACTION_VIEW intent instead of loading
 * in the view.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class MessageDetailWebViewClient extends WebViewClient{
    final MessageDetailActivity activity;

    public MessageDetailWebViewClient(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Video logic runs only when the message has a mobile video path. An autoplay value of 1,
        // or a network type of 1, calls the page's playVideo() script. Otherwise the play dialog
        // appears, but only while getVideoPlayed returns 0.
        if (!TextUtils.isEmpty(MessageDetailActivity.getMessage(activity).mobileVideoPath)) {
            if (MessageDetailActivity.getMessage(activity).isVideoAutoplay == 1) {
                MessageDetailActivity.getContentWebView(activity).loadUrl("javascript:playVideo()");
            } else if (AppUtils.getNetworkType(MessageDetailActivity.getContext(activity)) == 1) {
                MessageDetailActivity.getContentWebView(activity).loadUrl("javascript:playVideo()");
            } else {
                if (MessageDetailActivity.getVideoPlayed(activity) == 0) {
                    MessageDetailActivity.showVideoPlayDialogFor(activity);
                }
            }
        }
        // The mobile dialog needs three things: a positive package custom flag, a delay time of
        // zero and a shown flag still at 0.
        if (MessageDetailActivity.getMessage(activity).isPackageCustomFlag > 0
                && MessageDetailActivity.getMessage(activity).flowPackageDelayTime == 0) {
            if (MessageDetailActivity.getShownFlag(activity) == 0) {
                MessageDetailActivity.showMobileDialogFor(activity);
            }
        }
        //load visit list
        MessageDetailActivity.setLoadVisitChooseTask(activity, activity.new LoadVisitChooseTask(MessageDetailActivity.getMessage(activity)));
        MessageDetailActivity.getLoadVisitChooseTask(activity).execute();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Empty URLs and about:blank are ignored. Returning true keeps the WebView from navigating
        // to any URL.
        if (!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
            try {
                MessageDetailActivity.getContext(activity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; ignore it.
            }
        }
        return true;
    }
}
