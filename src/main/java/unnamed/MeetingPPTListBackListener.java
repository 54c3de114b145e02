/*
 * Back button of the PPT list screen: a click finishes the MeetingPPTListActivity given at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;

public class MeetingPPTListBackListener implements View.OnClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTListBackListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
