/*
 * Responds to pull-to-refresh on the meeting list by starting a PageLoadTask in load_pull_refresh
 * mode for the fragment's current meeting type.
 */
package unnamed;

import cn.dorvebex.palmlib.schedule.meeting.MeetingListFragment;

import com.dravonex.common.widget.PullToRefreshListView;

public class MeetingListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final MeetingListFragment fragment;

    public MeetingListRefreshListener(MeetingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Any pending task, refresh or load-more, is cancelled and cleared first. Unlike the
        // load-more footer, this path leaves the footer views as they are.
        if (MeetingListFragment.getLoadTask(fragment) != null) {
            MeetingListFragment.getLoadTask(fragment).cancel(true);
            MeetingListFragment.setLoadTask(fragment, null);
        }
        MeetingListFragment.setLoadTask(fragment, fragment.new PageLoadTask(MeetingListFragment.getMeetingType(fragment), "load_pull_refresh"));
        MeetingListFragment.getLoadTask(fragment).execute();
    }
}
