/*
 * Handles pull-to-refresh in the PPT list fragment by starting a ListLoadTask in load_pull_refresh
 * mode for the fragment's meeting id.
 */
package unnamed;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListFragment;

import com.dravonex.common.widget.PullToRefreshListView;

public class MeetingPPTListFragmentRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final MeetingPPTListFragment fragment;

    public MeetingPPTListFragmentRefreshListener(MeetingPPTListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A pending load-more or refresh task is cancelled and cleared before the new task
        // replaces it, so only one task is tracked at a time.
        if (MeetingPPTListFragment.getLoadTask(fragment) != null) {
            MeetingPPTListFragment.getLoadTask(fragment).cancel(true);
            MeetingPPTListFragment.setLoadTask(fragment, null);
        }
        MeetingPPTListFragment.setLoadTask(fragment, fragment.new ListLoadTask("load_pull_refresh", MeetingPPTListFragment.getMeetingId(fragment)));
        MeetingPPTListFragment.getLoadTask(fragment).execute();
    }
}
