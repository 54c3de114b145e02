/*
 * Home button of the picture list screen: it returns to the schedule home activity and then
 * finishes this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPicListHomeListener implements View.OnClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicListHomeListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent home_intent = new Intent(MeetingPicListActivity.getContext(activity), ScheduleHomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing home instance are finished
        // instead of a new home being stacked above this screen.
        home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home_intent);
        activity.finish();
    }
}
