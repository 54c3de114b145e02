/*
 * Loads the next page of the picture album list: any earlier load task is cancelled with
 * interruption, then a new PicListLoadTask in "load_more" mode is stored on the fragment and
 * started.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPicListFragment;

public class MeetingGroupPicLoadMoreListener implements View.OnClickListener {

    final MeetingGroupPicListFragment fragment;

    public MeetingGroupPicLoadMoreListener(MeetingGroupPicListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MeetingGroupPicListFragment.getLoadTask(fragment) != null) {
            MeetingGroupPicListFragment.getLoadTask(fragment).cancel(true);
        }
        MeetingGroupPicListFragment.setLoadTask(fragment, fragment.new PicListLoadTask("load_more"));
        // Reading the task back through the getter starts exactly the instance just stored, which
        // the next click will then cancel.
        MeetingGroupPicListFragment.getLoadTask(fragment).execute();
    }
}
