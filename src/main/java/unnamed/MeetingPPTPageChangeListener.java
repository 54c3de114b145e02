/*
 * Records the selected page of the PPT pager and loads more slides when the user reaches the end.
 * Slides are counted in batches of 20. Selecting the last slide of the loaded batches cancels any
 * running PptLoadTask and starts a new one for the same meeting and PPT.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;

public class MeetingPPTPageChangeListener implements ViewPager.OnPageChangeListener {
    final MeetingPPTActivity activity;

    public MeetingPPTPageChangeListener(MeetingPPTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // 记录当前页
        MeetingPPTActivity.setCurrentPage(activity, position);
        // 滑动到最后一页启动加载更多数据
        if(MeetingPPTActivity.getCurrentPage(activity) == MeetingPPTActivity.getLoadedCount(activity)*20 -1) {
            // The trigger position is getLoadedCount*20-1. With 2 batches loaded, selecting
            // position 39 starts a load; any other position only records the page.
            if (MeetingPPTActivity.getLoadTask(activity) != null) {
                MeetingPPTActivity.getLoadTask(activity).cancel(true);
                MeetingPPTActivity.setLoadTask(activity, null);
            }

            // The task is built only from the meeting and PPT ids; the batch to fetch is not
            // passed in here.
            MeetingPPTActivity.setLoadTask(activity, activity.new PptLoadTask(MeetingPPTActivity.getMeetingId(activity), MeetingPPTActivity.getPptId(activity)));
            MeetingPPTActivity.getLoadTask(activity).execute();
        }
    }

    /**
     * Scroll progress and scroll-state changes are ignored; only page selection matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
