/*
 * Handles the load button on the surveys screen: it sets the fragment's research id to 2, then
 * stores a new SubmitTask in the fragment and executes it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.fragment.SurveysFragment;

public class SurveysLoadClickListener implements View.OnClickListener {
    final SurveysFragment fragment;

    public SurveysLoadClickListener(SurveysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SurveysFragment.setResearchId(fragment, 2);
        SurveysFragment.setSubmitTask(fragment, fragment.new SubmitTask());
        SurveysFragment.getSubmitTask(fragment).execute();
    }
}
