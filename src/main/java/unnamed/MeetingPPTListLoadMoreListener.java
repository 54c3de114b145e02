/*
 * Handles the load-more control on the PPT list screen by starting a PageLoadTask in load_more
 * mode.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;

public class MeetingPPTListLoadMoreListener implements View.OnClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTListLoadMoreListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the fragment listeners, this one does not set the cancelled task to null;
        // setLoadTask simply overwrites the reference.
        if (MeetingPPTListActivity.getLoadTask(activity) != null) {
            MeetingPPTListActivity.getLoadTask(activity).cancel(true);
        }
        MeetingPPTListActivity.setLoadTask(activity, activity.new PageLoadTask("load_more"));
        MeetingPPTListActivity.getLoadTask(activity).execute();
    }
}
