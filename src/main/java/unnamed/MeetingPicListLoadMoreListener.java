/*
 * Handles the load-more control on the picture list screen by starting a PicPageLoadTask in
 * load_more mode.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPicListLoadMoreListener implements View.OnClickListener {
    final MeetingPicListActivity activity;

    public MeetingPicListLoadMoreListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A running task is cancelled with interruption, but its reference is not set to null;
        // setLoadTask overwrites it with the new task.
        if (MeetingPicListActivity.getLoadTask(activity) != null) {
            MeetingPicListActivity.getLoadTask(activity).cancel(true);
        }
        MeetingPicListActivity.setLoadTask(activity, activity.new PicPageLoadTask("load_more"));
        MeetingPicListActivity.getLoadTask(activity).execute();
    }
}
