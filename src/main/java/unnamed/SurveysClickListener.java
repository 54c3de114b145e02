/*
 * Click handler for the surveys fragment. It sets the fragment's research id to 1, then creates a
 * new inner SubmitTask bound to that fragment, stores it in the fragment and executes it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.fragment.SurveysFragment;

public class SurveysClickListener implements View.OnClickListener {

    final SurveysFragment surveysFragment;

    public SurveysClickListener(final SurveysFragment surveysFragment) {
        this.surveysFragment = surveysFragment;
    }

    @Override
    public void onClick(View view) {
        SurveysFragment.setResearchId(this.surveysFragment, 1);

        SurveysFragment.setSubmitTask(this.surveysFragment, this.surveysFragment.new SubmitTask());
        SurveysFragment.getSubmitTask(this.surveysFragment).execute();
    }
}
