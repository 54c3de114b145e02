/*
 * Closes the meeting list screen: any click on the bound view finishes the activity supplied at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingListActivity;

public class MeetingListCloseListener implements View.OnClickListener {
    final MeetingListActivity activity;

    public MeetingListCloseListener(MeetingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
