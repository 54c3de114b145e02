/*
 * Posted by ActionWebViewClient when the page asks to close. It runs on the activity's handler,
 * hides the survey web view and makes the content web view visible.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

class HideLoadingRunnable implements Runnable {
    final ActionWebViewClient  owner;

    HideLoadingRunnable(ActionWebViewClient  _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        //hide survey view, show content view.
        MessageDetailActivity.getSurveyWebView(owner.activity).setVisibility(View.GONE);
        MessageDetailActivity.getContentWebView(owner.activity).setVisibility(View.VISIBLE);
    }
}
