/*
 * Navigation button on the picture list screen that opens the meeting video list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingPicListVideoNavListener implements View.OnClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicListVideoNavListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No extras are attached, and this screen is not finished, so back returns here from the
        // video list.
        Intent video_intent = new Intent(MeetingPicListActivity.getContext(activity), MeetingVideoListActivity.class);
        activity.startActivity(video_intent);
    }
}
