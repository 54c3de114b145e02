/*
 * On click, opens MeetingListActivity from the calendar fragment with meeting_type 1 in the intent
 * extras; the type-two listener differs only in passing 2.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;
import cn.dorvebex.palmlib.schedule.meeting.MeetingListActivity;

public class CalendarMeetingTypeOneListener implements View.OnClickListener {

    final CalendarFragment fragment;
    public CalendarMeetingTypeOneListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("meeting_type", 1);
        // The host context only names the package for the explicit target component, while the
        // launch itself goes through the fragment's startActivity.
        Intent intent = new Intent(CalendarFragment.getHostContext(fragment), MeetingListActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
