/*
 * Click handler that closes the meeting description screen by finishing the activity passed to its
 * constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingDescriptionActivity;

public class MeetingDescriptionCloseListener implements View.OnClickListener{

    final MeetingDescriptionActivity activity;
    public MeetingDescriptionCloseListener(MeetingDescriptionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
