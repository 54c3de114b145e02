/*
 * Home button of the PPT list screen: it returns to the schedule home activity and then finishes
 * this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;

public class MeetingPPTListHomeListener implements View.OnClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTListHomeListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent home_intent = new Intent(MeetingPPTListActivity.getHostContext(activity), ScheduleHomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing home instance in the
        // task, so home is not stacked on top of this screen.
        home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home_intent);
        activity.finish();
    }
}
