/*
 * Starts a "load_more" picture load for the fragment's meeting when the load-more control is
 * tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;

public class MeetingPicLoadMoreListener implements View.OnClickListener {

        final MeetingPicListFragment fragment;

        public MeetingPicLoadMoreListener(MeetingPicListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only one load task is kept per fragment: any running task is cancelled and cleared
            // before the new one replaces it.
            if (MeetingPicListFragment.getLoadTask(this.fragment) != null) {
                MeetingPicListFragment.getLoadTask(this.fragment).cancel(true);
                MeetingPicListFragment.setLoadTask(this.fragment, null);
            }
            MeetingPicListFragment.setLoadTask(this.fragment, this.fragment.new PicLoadTask("load_more", MeetingPicListFragment.getMeetingId(this.fragment)));
            MeetingPicListFragment.getLoadTask(this.fragment).execute();
        }
    }
