/*
 * Finishes the interaction activity when the attached view is clicked, which closes that screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingInteractionActivity;

public class InteractionCloseClickListener implements View.OnClickListener {
    final MeetingInteractionActivity activity;

    public InteractionCloseClickListener(MeetingInteractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
