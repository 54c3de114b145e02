/*
 * Navigation button on the PPT list screen that opens the meeting video list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingPPTListVideoNavListener implements View.OnClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTListVideoNavListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No extras are attached, so the video list receives nothing from this screen, and this
        // screen stays below it in the back stack.
        Intent video_intent = new Intent(MeetingPPTListActivity.getHostContext(activity), MeetingVideoListActivity.class);
        activity.startActivity(video_intent);
    }
}
