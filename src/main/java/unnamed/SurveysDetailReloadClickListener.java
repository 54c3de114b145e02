/*
 * Handles the reload button on the survey detail page by calling the fragment's goHome helper, the
 * same step the WebView client takes after a survey command.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;

public class SurveysDetailReloadClickListener implements View.OnClickListener {
    final SurveysDetailFragment fragment;

    public SurveysDetailReloadClickListener(SurveysDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SurveysDetailFragment.goHome(fragment);
    }
}
