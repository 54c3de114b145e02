/*
 * Closes the meeting entrance screen: a click calls finish() on the MeetingEntranceActivity given
 * to the constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingEntranceActivity;

public class CloseClickListener2 implements View.OnClickListener {

    final MeetingEntranceActivity activity;

    public CloseClickListener2(MeetingEntranceActivity meetingEntranceActivity) {
        this.activity = meetingEntranceActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
