/*
 * Handles a click on the meeting list footer's load-more control. It swaps the footer text for the
 * loading indicator and starts a new PageLoadTask in load_more mode for the fragment's current
 * meeting type.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingListFragment;

public class MeetingListLoadMoreListener implements View.OnClickListener {
    final MeetingListFragment fragment;

    public MeetingListLoadMoreListener(MeetingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MeetingListFragment.getFooterText(fragment).setVisibility(View.GONE);
        MeetingListFragment.getFooterLoading(fragment).setVisibility(View.VISIBLE);
        // The fragment tracks one load task at a time. A running one is cancelled with
        // interruption and cleared before the new task is stored and executed.
        if (MeetingListFragment.getLoadTask(fragment) != null) {
            MeetingListFragment.getLoadTask(fragment).cancel(true);
            MeetingListFragment.setLoadTask(fragment, null);
        }
        MeetingListFragment.setLoadTask(fragment, fragment.new PageLoadTask(MeetingListFragment.getMeetingType(fragment), "load_more"));
        MeetingListFragment.getLoadTask(fragment).execute();
    }
}
