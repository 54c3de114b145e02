/*
 * Loads the next page of the video album list: any earlier video task is cancelled with
 * interruption, then a new VideoListLoadTask in "load_more" mode is stored through setVideoTask
 * and started.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupVideoListFragment;

public class MeetingGroupVideoLoadMoreListener implements View.OnClickListener {

    final MeetingGroupVideoListFragment fragment;

    public MeetingGroupVideoLoadMoreListener(MeetingGroupVideoListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MeetingGroupVideoListFragment.getVideoTask(fragment) != null) {
            MeetingGroupVideoListFragment.getVideoTask(fragment).cancel(true);
        }
        MeetingGroupVideoListFragment.setVideoTask(fragment, fragment.new VideoListLoadTask("load_more"));
        // Reading the task back through getVideoTask starts exactly the instance just stored,
        // which the next click will then cancel.
        MeetingGroupVideoListFragment.getVideoTask(fragment).execute();
        
    }
}
