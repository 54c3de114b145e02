/*
 * Closes the video list screen when the back control is tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingVideoBackClickListener implements View.OnClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoBackClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
