/*
 * Goes back to the schedule home screen and closes the video list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingVideoHomeClickListener implements View.OnClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoHomeClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MeetingVideoListActivity.getActivityContext(this.activity), ScheduleHomeActivity.class);
            // CLEAR_TOP removes the activities above the home screen if it is already in the task,
            // instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
