/*
 * Click handler that closes the meeting index screen by finishing the activity passed to its
 * constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity;

public class MeetingIndexCloseListener implements View.OnClickListener{

    final MeetingIndexActivity activity;
    public MeetingIndexCloseListener(MeetingIndexActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
