/*
 * Switches the schedule home screen between four tab fragments that share one container: calendar,
 * PPT list, picture list and video list. Each click builds one transaction that first detaches
 * every fragment that is currently attached. It then attaches the clicked tab's fragment or, on
 * first use, creates it, stores it on the activity and adds it with a tag. Detached fragments keep
 * their instances, so going back to a tab reattaches the same fragment.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;
import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPPTListFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPicListFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupVideoListFragment;

public class ScheduleTabClickListener implements View.OnClickListener {
    final ScheduleHomeActivity activity;

    public ScheduleTabClickListener(ScheduleHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Detaching and attaching in one transaction means the container changes in a single step
        // on commit.
        FragmentTransaction transaction = ScheduleHomeActivity.getPageFragmentManager(activity).beginTransaction();
        // Each of the four checks skips a fragment that has not been created yet or is already
        // detached.
        if(ScheduleHomeActivity.getCalendarFragment(activity) != null && !ScheduleHomeActivity.getCalendarFragment(activity).isDetached()) {
            transaction.detach(ScheduleHomeActivity.getCalendarFragment(activity));
        }
        if(ScheduleHomeActivity.getPptListFragment(activity) != null && !ScheduleHomeActivity.getPptListFragment(activity).isDetached()) {
            transaction.detach(ScheduleHomeActivity.getPptListFragment(activity));
        }
        if(ScheduleHomeActivity.getPicListFragment(activity) != null && !ScheduleHomeActivity.getPicListFragment(activity).isDetached()) {
            transaction.detach(ScheduleHomeActivity.getPicListFragment(activity));
        }
        if(ScheduleHomeActivity.getVideoListFragment(activity) != null && !ScheduleHomeActivity.getVideoListFragment(activity).isDetached()) {
            transaction.detach(ScheduleHomeActivity.getVideoListFragment(activity));
        }

        if(view.getId() == AppResources.Id.tv_tab_schedule) {
            // Tab indexes 0 to 3 follow the order calendar, PPT, picture, video.
            ScheduleHomeActivity.selectTab(activity, 0);

            // Created only on first selection; the activity keeps the reference, so later clicks
            // reattach it instead of adding a duplicate.
            if(ScheduleHomeActivity.getCalendarFragment(activity) == null) {
                ScheduleHomeActivity.setCalendarFragment(activity, new CalendarFragment());
                // Added under the tag "calendar"; the other tabs use "ppt", "pic" and "video".
                transaction.add(AppResources.Id.layout_fragment, ScheduleHomeActivity.getCalendarFragment(activity), "calendar");
            } else {
                transaction.attach(ScheduleHomeActivity.getCalendarFragment(activity));
            }
        }

        else if(view.getId() == AppResources.Id.tv_tab_ppt) {
            ScheduleHomeActivity.selectTab(activity, 1);

            if(ScheduleHomeActivity.getPptListFragment(activity) == null) {
                ScheduleHomeActivity.setPptListFragment(activity, new MeetingGroupPPTListFragment());
                transaction.add(AppResources.Id.layout_fragment, ScheduleHomeActivity.getPptListFragment(activity), "ppt");
            } else {
                transaction.attach(ScheduleHomeActivity.getPptListFragment(activity));
            }
        }

        else if(view.getId() == AppResources.Id.tv_tab_pic) {
            ScheduleHomeActivity.selectTab(activity, 2);

            if(ScheduleHomeActivity.getPicListFragment(activity) == null) {
                ScheduleHomeActivity.setPicListFragment(activity, new MeetingGroupPicListFragment());
                transaction.add(AppResources.Id.layout_fragment, ScheduleHomeActivity.getPicListFragment(activity), "pic");
            } else {
                transaction.attach(ScheduleHomeActivity.getPicListFragment(activity));
            }
        }

        else if(view.getId() == AppResources.Id.tv_tab_video) {
            ScheduleHomeActivity.selectTab(activity, 3);

            if(ScheduleHomeActivity.getVideoListFragment(activity) == null) {
                ScheduleHomeActivity.setVideoListFragment(activity, new MeetingGroupVideoListFragment());
                transaction.add(AppResources.Id.layout_fragment, ScheduleHomeActivity.getVideoListFragment(activity), "video");
            } else {
                transaction.attach(ScheduleHomeActivity.getVideoListFragment(activity));
            }
        }

        // A click from a view matching none of the four ids still commits, leaving every fragment
        // detached.
        transaction.commit();
    }
}
