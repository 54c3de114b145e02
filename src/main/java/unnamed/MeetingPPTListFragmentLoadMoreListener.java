/*
 * Handles the load-more control in the PPT list fragment by starting a ListLoadTask in load_more
 * mode for the fragment's meeting id.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListFragment;

public class MeetingPPTListFragmentLoadMoreListener implements View.OnClickListener {
    final MeetingPPTListFragment fragment;

    public MeetingPPTListFragmentLoadMoreListener(MeetingPPTListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A running task is cancelled with interruption and cleared, so the fragment tracks only
        // the new one.
        if (MeetingPPTListFragment.getLoadTask(fragment) != null) {
            MeetingPPTListFragment.getLoadTask(fragment).cancel(true);
            MeetingPPTListFragment.setLoadTask(fragment, null);
        }
        MeetingPPTListFragment.setLoadTask(fragment, fragment.new ListLoadTask("load_more", MeetingPPTListFragment.getMeetingId(fragment)));
        MeetingPPTListFragment.getLoadTask(fragment).execute();
    }
}
