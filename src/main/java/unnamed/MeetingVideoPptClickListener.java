/*
 * Opens the meeting PPT list from the video screen; the intent carries no extras, so no meeting id
 * is passed along.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingVideoPptClickListener implements View.OnClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoPptClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MeetingVideoListActivity.getActivityContext(this.activity), MeetingPPTListActivity.class);
            this.activity.startActivity(intent);
        }
    }
