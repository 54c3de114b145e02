/*
 * Closes the schedule home activity by finishing it when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;

public class ScheduleHomeCloseListener implements View.OnClickListener {
    final ScheduleHomeActivity activity;

    public ScheduleHomeCloseListener(ScheduleHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
