/*
 * Starts a "load_pull_refresh" video page load for the fragment's meeting when the list is pulled
 * down.
 */
package unnamed;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListFragment;

import com.dravonex.common.widget.PullToRefreshListView;

public class MeetingVideoRefreshListener implements PullToRefreshListView.OnRefreshListener {

        final MeetingVideoListFragment fragment;

        public MeetingVideoRefreshListener(MeetingVideoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A refresh replaces any task still running, including a load-more, so only one task
            // feeds the list.
            if (MeetingVideoListFragment.getLoadTask(this.fragment) != null) {
                MeetingVideoListFragment.getLoadTask(this.fragment).cancel(true);
                MeetingVideoListFragment.setLoadTask(this.fragment, null);
            }
            MeetingVideoListFragment.setLoadTask(this.fragment, this.fragment.new VideoPageTask("load_pull_refresh", MeetingVideoListFragment.getMeetingId(this.fragment)));
            MeetingVideoListFragment.getLoadTask(this.fragment).execute();
        }
    }
