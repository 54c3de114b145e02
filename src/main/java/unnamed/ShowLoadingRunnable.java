/*
 * Posted by ActionWebViewClient after a page finishes loading. It hides the content web view and
 * shows the survey web view, the reverse of HideLoadingRunnable.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

class ShowLoadingRunnable implements Runnable {
    final ActionWebViewClient  owner;

    ShowLoadingRunnable(ActionWebViewClient  _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        //hide content view, show survey view.
        MessageDetailActivity.getContentWebView(owner.activity).setVisibility(View.GONE);
        MessageDetailActivity.getSurveyWebView(owner.activity).setVisibility(View.VISIBLE);
    }
}
