/*
 * Opens the detail screen for a tapped row of the meeting list fragment. The row's meeting is
 * tagged with the fragment's meeting type and passed as a serializable extra. Picture-template
 * meetings open the index screen; every other template opens the description screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingDescriptionActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingListFragment;

public class MeetingListItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingListFragment fragment;

    public MeetingListItemClickListener(MeetingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is ignored and list indices are offset by one, so position 3 reads meeting index
        // 2. The footer view is ignored as well.
        if (position != 0 && view != MeetingListFragment.getFooterView(fragment)) {
            MeetingInfo meeting = MeetingListFragment.getMeetingList(fragment).get(position-1);
            // The meeting object in the fragment's list is modified in place before it is passed
            // on.
            meeting.setSortOrder(MeetingListFragment.getMeetingType(fragment));
            Bundle bundle = new Bundle();
            bundle.putSerializable("meeting", meeting);
            Intent intent;
            // Only TEMPLATE_PIC routes to MeetingIndexActivity; any other template value goes to
            // MeetingDescriptionActivity.
            if (meeting.getTemplate() == MeetingInfo.TEMPLATE_PIC) {
                intent = new Intent(MeetingListFragment.getContext(fragment), MeetingIndexActivity.class);
            } else {
                intent = new Intent(MeetingListFragment.getContext(fragment), MeetingDescriptionActivity.class);
            }
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }
}
