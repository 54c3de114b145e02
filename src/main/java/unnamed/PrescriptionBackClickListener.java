/*
 * Back button handler for the prescription screen. Clicking finishes the activity, and no result
 * is set for the screen that started it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.PrescriptionActivity;

public class PrescriptionBackClickListener implements View.OnClickListener {
    final PrescriptionActivity activity;

    public PrescriptionBackClickListener(PrescriptionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
