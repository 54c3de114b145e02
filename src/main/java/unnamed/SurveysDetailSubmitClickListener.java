/*
 * Submits the survey form inside the WebView by running its submitform script. The submit button
 * is disabled first, so it stays unusable until an alert from the page is confirmed and the alert
 * listener re-enables it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;

/**
 * 问卷详情页，点击提交按钮
 */
public class SurveysDetailSubmitClickListener implements View.OnClickListener {
    final SurveysDetailFragment fragment;

    public SurveysDetailSubmitClickListener(SurveysDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SurveysDetailFragment.getSubmitButton(fragment).setEnabled(false);
        SurveysDetailFragment.getWebView(fragment).loadUrl("javascript:submitform()");
    }
}
