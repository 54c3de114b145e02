/*
 * Starts a "load_pull_refresh" picture load for the fragment's meeting when the list is pulled
 * down.
 */
package unnamed;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;

import com.dravonex.common.widget.PullToRefreshListView;

public class MeetingPicRefreshListener implements PullToRefreshListView.OnRefreshListener {

        final MeetingPicListFragment fragment;

        public MeetingPicRefreshListener(MeetingPicListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A refresh replaces any load still running, including a load-more, so two tasks never
            // write into the list together.
            if (MeetingPicListFragment.getLoadTask(this.fragment) != null) {
                MeetingPicListFragment.getLoadTask(this.fragment).cancel(true);
                MeetingPicListFragment.setLoadTask(this.fragment, null);
            }
            MeetingPicListFragment.setLoadTask(this.fragment, this.fragment.new PicLoadTask("load_pull_refresh", MeetingPicListFragment.getMeetingId(this.fragment)));
            MeetingPicListFragment.getLoadTask(this.fragment).execute();
        }
    }
