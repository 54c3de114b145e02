/*
 * Navigation button on the picture list screen that opens the meeting PPT list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPicListPPTNavListener implements View.OnClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicListPPTNavListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent has no extras, so the PPT list gets no meeting id or other state from this
        // screen.
        Intent ppt_intent = new Intent(MeetingPicListActivity.getContext(activity), MeetingPPTListActivity.class);
        activity.startActivity(ppt_intent);
    }
}
