/*
 * Opens the meeting picture list from the video screen; no extras are attached, so the picture
 * screen gets no meeting id from here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingVideoPicClickListener implements View.OnClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoPicClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MeetingVideoListActivity.getActivityContext(this.activity), MeetingPicListActivity.class);
            this.activity.startActivity(intent);
        }
    }
