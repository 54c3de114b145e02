/*
 * Back button of the picture list screen: a click finishes the MeetingPicListActivity given at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPicListBackListener implements View.OnClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicListBackListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
