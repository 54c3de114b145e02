/*
 * Hosts a four-tab page (schedule, PPT, pictures, video) under a header with a left button.
 * onCreate inflates the layout, finds the tab views, attaches one shared tab listener to all four
 * tabs and a close listener to the header button, then clicks the schedule tab so the first
 * selection runs through that same listener. updateTabs restyles the tabs so exactly one looks
 * selected. Static methods let code holding the activity reach its fragment manager, set and read
 * the four fragment fields, and highlight a tab. Page start and end are reported to StatService in
 * onResume and onPause under one page name.
 */
package cn.dorvebex.palmlib.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragmentActivity;
import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPPTListFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPicListFragment;
import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupVideoListFragment;

import com.baidu.mobstat.StatService;

import unnamed.ScheduleTabClickListener;
import unnamed.ScheduleHomeCloseListener;
import unnamed.AppResources;

public class ScheduleHomeActivity extends BaseFragmentActivity {

    private Context context;
    private Button leftButton;
    private TextView videoTab;
    private TextView picTab;
    private TextView pptTab;
    private TextView scheduleTab;
    private FragmentManager fragmentManager;
    private CalendarFragment calendarFragment;
    private MeetingGroupPPTListFragment pptListFragment;
    private MeetingGroupPicListFragment picListFragment;
    private MeetingGroupVideoListFragment videoListFragment;

    /**
     * Built in a field initializer, so the listener exists before onCreate has found any views; it
     * only takes effect once bindListeners attaches it.
     */
    View.OnClickListener tabClickListener = new ScheduleTabClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.schedule_home);

        context = this;
        fragmentManager = getSupportFragmentManager();
        // initViews must run before bindListeners, because bindListeners calls methods on the
        // views it finds.
        initViews();
        bindListeners();
        // performClick runs the listener attached just above, so the opening tab is chosen the
        // same way as a user tap; before bindListeners there would be no listener to run.
        scheduleTab.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page-name string so StatService can pair them
        // into one visit.
        StatService.onPageStart(this, "V会议页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "V会议页");
    }

    private void initViews() {
        setTextViewText(AppResources.Id.tv_header_title, "V会议");
        leftButton = (Button) findViewById(AppResources.Id.btn_header_left);
        // The left header button is shown here and given ScheduleHomeCloseListener in
        // bindListeners.
        leftButton.setVisibility(View.VISIBLE);
        scheduleTab = (TextView) findViewById(AppResources.Id.tv_tab_schedule);
        pptTab = (TextView) findViewById(AppResources.Id.tv_tab_ppt);
        picTab = (TextView) findViewById(AppResources.Id.tv_tab_pic);
        videoTab = (TextView) findViewById(AppResources.Id.tv_tab_video);
    }

    private void bindListeners() {

        leftButton.setOnClickListener(new ScheduleHomeCloseListener(this));
        // All four tabs share a single listener instance, which receives the clicked view as its
        // argument.
        scheduleTab.setOnClickListener(tabClickListener);
        pptTab.setOnClickListener(tabClickListener);
        picTab.setOnClickListener(tabClickListener);
        videoTab.setOnClickListener(tabClickListener);

    }

    /**
     * Resets all four tabs to the unselected text color and background, then applies the active
     * look to the one chosen tab.
     */
    private void updateTabs(int selectedIndex) {

        // Both colors are read from resources on every call, not cached.
        int tabTextColor = context.getResources().getColor(AppResources.ColorRes.content_tab_text_color);
        int tabTextActiveColor = context.getResources().getColor(AppResources.ColorRes.content_tab_text_current_color);

        // reset every tab to the unselected look first
        scheduleTab.setTextColor(tabTextColor);
        pptTab.setTextColor(tabTextColor);
        picTab.setTextColor(tabTextColor);
        videoTab.setTextColor(tabTextColor);

        // The outer tabs use the left and right drawables and the two middle tabs share the center
        // one, in both the _n and the _s sets.
        scheduleTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_left_n);
        pptTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_n);
        picTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_n);
        videoTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_right_n);

        // Indexes 0 to 3 map to schedule, PPT, pictures and video; any other index leaves all four
        // unselected. For example, 2 gives only picTab the active color and the center _s
        // background.
        if(selectedIndex == 0) {
            scheduleTab.setTextColor(tabTextActiveColor);
            scheduleTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_left_s);
        }
        else if(selectedIndex == 1) {
            pptTab.setTextColor(tabTextActiveColor);
            pptTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_s);
        }
        else if(selectedIndex == 2) {
            picTab.setTextColor(tabTextActiveColor);
            picTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_center_s);
        }
        else if(selectedIndex == 3) {
            videoTab.setTextColor(tabTextActiveColor);
            videoTab.setBackgroundResource(AppResources.DrawableRes.palm_content_tab4_right_s);
        }

    }

    /**
     * Exposes the support FragmentManager obtained in onCreate; it is null before onCreate runs.
     */
    public static FragmentManager getPageFragmentManager(ScheduleHomeActivity host) {
        return host.fragmentManager;
    }

    /**
     * Each setter stores the fragment and returns it for use in one expression. The activity only
     * keeps these references, and each one stays null until some caller sets it.
     */
    public static CalendarFragment setCalendarFragment(ScheduleHomeActivity host, CalendarFragment fragment) {
        host.calendarFragment = fragment;
        return fragment;
    }

    public static MeetingGroupPPTListFragment setPptListFragment(ScheduleHomeActivity host, MeetingGroupPPTListFragment fragment) {
        host.pptListFragment = fragment;
        return fragment;
    }

    public static MeetingGroupPicListFragment setPicListFragment(ScheduleHomeActivity host, MeetingGroupPicListFragment fragment) {
        host.picListFragment = fragment;
        return fragment;
    }

    public static MeetingGroupVideoListFragment setVideoListFragment(ScheduleHomeActivity host, MeetingGroupVideoListFragment fragment) {
        host.videoListFragment = fragment;
        return fragment;
    }

    /**
     * Changes only the tab highlighting; it does not add or replace any fragment.
     */
    public static void selectTab(ScheduleHomeActivity host, int index) {
        host.updateTabs(index);
    }

    /**
     * The getters return whatever the matching setter last stored, or null if it was never called.
     */
    public static CalendarFragment getCalendarFragment(ScheduleHomeActivity host) {
        return host.calendarFragment;
    }

    public static MeetingGroupPPTListFragment getPptListFragment(ScheduleHomeActivity host) {
        return host.pptListFragment;
    }

    public static MeetingGroupPicListFragment getPicListFragment(ScheduleHomeActivity host) {
        return host.picListFragment;
    }

    public static MeetingGroupVideoListFragment getVideoListFragment(ScheduleHomeActivity host) {
        return host.videoListFragment;
    }

}
