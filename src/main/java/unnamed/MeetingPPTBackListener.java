/*
 * Back button of the single PPT viewer: a click finishes the MeetingPPTActivity passed in at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;

public class MeetingPPTBackListener implements View.OnClickListener {
    final MeetingPPTActivity activity;

    public MeetingPPTBackListener(MeetingPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
