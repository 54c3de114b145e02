/*
 * Pauses the PPT pager while a TouchImageView is being handled. The pager is disabled when the
 * interaction starts and re-enabled when it ends.
 */
package unnamed;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;

import com.dravonex.common.widget.TouchImageView;

public class MeetingPPTTouchListener implements TouchImageView.OnInteractionListener {
    final MeetingPPTActivity.PptPagerAdapter adapter;

    public MeetingPPTTouchListener(MeetingPPTActivity.PptPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInteractionStart() {
        // The pager is reached through the adapter's activity field, so that field must be set
        // before images accept touches.
        MeetingPPTActivity.getViewPager(adapter.activity).setEnabled(false);
    }

    @Override
    public void onInteractionEnd() {
        MeetingPPTActivity.getViewPager(adapter.activity).setEnabled(true);
    }
}
