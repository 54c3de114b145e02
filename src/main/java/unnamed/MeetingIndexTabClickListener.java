/*
 * Switches the meeting screen among four content tabs that share one container: description, video
 * list, PPT list and picture list. On each click it first reloads the four fragment references
 * into the activity by tag. Then, in one transaction, it marks the tab selected and creates and
 * adds the chosen fragment on first use, or shows it if it already exists. It also hides any other
 * fragment that is currently visible. Fragments are hidden rather than removed, so each instance
 * is reused on later switches.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingDescriptionFragment;
import cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListFragment;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListFragment;
import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListFragment;

public class MeetingIndexTabClickListener implements View.OnClickListener{

    /**
     * The activity owns the fragment references and the fragment manager; this listener reaches
     * them only through the activity's static accessors.
     */
    final MeetingIndexActivity activity;

    public MeetingIndexTabClickListener(MeetingIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reloading by tag keeps the activity's references pointing at the fragments that are
        // actually attached. A tag that finds nothing stores null, which the branches below read
        // as "not created yet". These tags must match the ones passed to ft.add.
        MeetingIndexActivity.setDescriptionFragment(activity, (MeetingDescriptionFragment) MeetingIndexActivity.getFragmentManager(activity).findFragmentByTag("meeting"));
        MeetingIndexActivity.setPPTListFragment(activity, (MeetingPPTListFragment) MeetingIndexActivity.getFragmentManager(activity).findFragmentByTag("meeting_ppt"));
        MeetingIndexActivity.setPicListFragment(activity, (MeetingPicListFragment) MeetingIndexActivity.getFragmentManager(activity).findFragmentByTag("meeting_pic"));
        MeetingIndexActivity.setVideoListFragment(activity, (MeetingVideoListFragment) MeetingIndexActivity.getFragmentManager(activity).findFragmentByTag("meeting_video"));
        int id = v.getId();
        // All add, show and hide steps go into this single transaction, which is committed once at
        // the end.
        FragmentTransaction ft = MeetingIndexActivity.getFragmentManager(activity).beginTransaction();
        // Only the description tab is built from the whole meeting object; the video, PPT and
        // picture tabs are built from the meeting id alone.
        if (id == AppResources.Id.tv_branch_0) {
            MeetingIndexActivity.selectTab(activity, 0);
            // Null means no fragment with this tag exists yet, so one is created, stored in the
            // activity and added under its tag. Otherwise the existing instance is shown again.
            if (MeetingIndexActivity.getDescriptionFragment(activity) == null) {
                MeetingIndexActivity.setDescriptionFragment(activity, MeetingDescriptionFragment.newInstance(MeetingIndexActivity.getMeeting(activity)));
                ft.add(AppResources.Id.layout_fragment, MeetingIndexActivity.getDescriptionFragment(activity), "meeting");
            } else {
                ft.show(MeetingIndexActivity.getDescriptionFragment(activity));
            }
            // Only fragments that exist and are visible are hidden. For example, clicking the
            // description tab when only the video tab was ever opened hides the video fragment and
            // skips the null PPT and picture fields.
            if (MeetingIndexActivity.getVideoListFragment(activity) != null && MeetingIndexActivity.getVideoListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getVideoListFragment(activity));
            }
            if (MeetingIndexActivity.getPPTListFragment(activity) != null && MeetingIndexActivity.getPPTListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPPTListFragment(activity));
            }
            if (MeetingIndexActivity.getPicListFragment(activity) != null && MeetingIndexActivity.getPicListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPicListFragment(activity));
            }
        } else if (id == AppResources.Id.tv_branch_video) {
            // The selectTab indices follow the tab order: 0 description, 1 video, 2 PPT, 3
            // picture.
            MeetingIndexActivity.selectTab(activity, 1);
            if (MeetingIndexActivity.getVideoListFragment(activity) == null) {
                // The video list is created from the meeting id, not the meeting object, unlike
                // the description tab.
                MeetingIndexActivity.setVideoListFragment(activity, MeetingVideoListFragment.newInstance(MeetingIndexActivity.getMeetingId(activity)));
                ft.add(AppResources.Id.layout_fragment, MeetingIndexActivity.getVideoListFragment(activity), "meeting_video");
            } else {
                ft.show(MeetingIndexActivity.getVideoListFragment(activity));
            }
            if (MeetingIndexActivity.getDescriptionFragment(activity) != null && MeetingIndexActivity.getDescriptionFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getDescriptionFragment(activity));
            }
            if (MeetingIndexActivity.getPPTListFragment(activity) != null && MeetingIndexActivity.getPPTListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPPTListFragment(activity));
            }
            if (MeetingIndexActivity.getPicListFragment(activity) != null && MeetingIndexActivity.getPicListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPicListFragment(activity));
            }
        } else if (id == AppResources.Id.tv_branch_ppt) {
            // Same pattern as the other tabs, with the PPT list fragment at index 2 under the
            // meeting_ppt tag.
            MeetingIndexActivity.selectTab(activity, 2);
            if (MeetingIndexActivity.getPPTListFragment(activity) == null) {
                MeetingIndexActivity.setPPTListFragment(activity, MeetingPPTListFragment.newInstance(MeetingIndexActivity.getMeetingId(activity)));
                ft.add(AppResources.Id.layout_fragment, MeetingIndexActivity.getPPTListFragment(activity), "meeting_ppt");
            } else {
                ft.show(MeetingIndexActivity.getPPTListFragment(activity));
            }
            if (MeetingIndexActivity.getDescriptionFragment(activity) != null && MeetingIndexActivity.getDescriptionFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getDescriptionFragment(activity));
            }
            if (MeetingIndexActivity.getVideoListFragment(activity) != null && MeetingIndexActivity.getVideoListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getVideoListFragment(activity));
            }
            if (MeetingIndexActivity.getPicListFragment(activity) != null && MeetingIndexActivity.getPicListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPicListFragment(activity));
            }
        } else if (id == AppResources.Id.tv_branch_pic) {
            // Same pattern, with the picture list at index 3 under the meeting_pic tag.
            MeetingIndexActivity.selectTab(activity, 3);
            if (MeetingIndexActivity.getPicListFragment(activity) == null) {
                MeetingIndexActivity.setPicListFragment(activity, MeetingPicListFragment.newInstance(MeetingIndexActivity.getMeetingId(activity)));
                ft.add(AppResources.Id.layout_fragment, MeetingIndexActivity.getPicListFragment(activity), "meeting_pic");
            } else {
                ft.show(MeetingIndexActivity.getPicListFragment(activity));
            }
            if (MeetingIndexActivity.getDescriptionFragment(activity) != null && MeetingIndexActivity.getDescriptionFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getDescriptionFragment(activity));
            }
            if (MeetingIndexActivity.getVideoListFragment(activity) != null && MeetingIndexActivity.getVideoListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getVideoListFragment(activity));
            }
            if (MeetingIndexActivity.getPPTListFragment(activity) != null && MeetingIndexActivity.getPPTListFragment(activity).isVisible()) {
                ft.hide(MeetingIndexActivity.getPPTListFragment(activity));
            }
        }
        // A click whose view id matches no tab still commits, but the transaction is empty, so the
        // screen does not change.
        ft.commit();
    }
}
