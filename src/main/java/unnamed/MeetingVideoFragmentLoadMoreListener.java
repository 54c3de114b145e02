/*
 * Starts a "load_more" video page load for the fragment's meeting when the load-more control is
 * tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListFragment;

public class MeetingVideoFragmentLoadMoreListener implements View.OnClickListener {

        final MeetingVideoListFragment fragment;

        public MeetingVideoFragmentLoadMoreListener(MeetingVideoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Any running task is cancelled and cleared first, so only the new task stays attached
            // to the fragment.
            if (MeetingVideoListFragment.getLoadTask(this.fragment) != null) {
                MeetingVideoListFragment.getLoadTask(this.fragment).cancel(true);
                MeetingVideoListFragment.setLoadTask(this.fragment, null);
            }
            MeetingVideoListFragment.setLoadTask(this.fragment, this.fragment.new VideoPageTask("load_more", MeetingVideoListFragment.getMeetingId(this.fragment)));
            MeetingVideoListFragment.getLoadTask(this.fragment).execute();
        }
    }
