/*
 * Switches the interaction pager between its two pages from the tab views: the choice tab selects
 * page 0 and the qa tab page 1.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingInteractionActivity;

public class InteractionTabClickListener implements View.OnClickListener {
    final MeetingInteractionActivity activity;

    public InteractionTabClickListener(MeetingInteractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.Id.tv_interaction_choice) {
            // The page is set only when the current tab differs, so tapping the active tab does
            // nothing; clicks from views with other ids are ignored.
            if (MeetingInteractionActivity.getCurrentTab(activity) != 0) {
                MeetingInteractionActivity.getPager(activity).setCurrentItem(0);
            }
        } else if (view.getId() == AppResources.Id.tv_interaction_qa) {
            if (MeetingInteractionActivity.getCurrentTab(activity) != 1) {
                MeetingInteractionActivity.getPager(activity).setCurrentItem(1);
            }
        }
    }
}
