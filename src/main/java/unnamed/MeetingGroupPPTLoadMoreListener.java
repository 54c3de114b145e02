/*
 * Loads the next page of the ppt album list: any earlier load task is cancelled with interruption,
 * then a new PPTListLoadTask in "load_more" mode is stored on the fragment and started.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPPTListFragment;

public class MeetingGroupPPTLoadMoreListener implements View.OnClickListener {

    final MeetingGroupPPTListFragment fragment;
    public MeetingGroupPPTLoadMoreListener(MeetingGroupPPTListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MeetingGroupPPTListFragment.getLoadTask(fragment) != null) {
            MeetingGroupPPTListFragment.getLoadTask(fragment).cancel(true);
        }
        MeetingGroupPPTListFragment.setLoadTask(fragment, fragment.new PPTListLoadTask("load_more"));
        // Reading the task back through the getter starts exactly the instance just stored, which
        // the next click will then cancel.
        MeetingGroupPPTListFragment.getLoadTask(fragment).execute();
    }
}
