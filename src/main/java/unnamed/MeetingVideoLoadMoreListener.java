package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

/**
 * Starts a "load_more" video load on the activity when the load-more control is tapped.
 */
public class MeetingVideoLoadMoreListener implements View.OnClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoLoadMoreListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A running task is cancelled but not cleared here, because setLoadTask replaces it at
            // once.
            if (MeetingVideoListActivity.getLoadTask(this.activity) != null) {
                MeetingVideoListActivity.getLoadTask(this.activity).cancel(true);
            }
            MeetingVideoListActivity.setLoadTask(this.activity, this.activity.new VideoLoadTask("load_more"));
            MeetingVideoListActivity.getLoadTask(this.activity).execute();
        }
    }
