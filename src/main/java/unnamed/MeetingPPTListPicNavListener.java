/*
 * Navigation button on the PPT list screen that opens the meeting picture list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPPTListPicNavListener implements View.OnClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTListPicNavListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras, so no meeting id or other state from this screen reaches
        // the picture list.
        Intent intent = new Intent(MeetingPPTListActivity.getHostContext(activity), MeetingPicListActivity.class);
        activity.startActivity(intent);
    }
}
