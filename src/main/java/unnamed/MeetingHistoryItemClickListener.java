/*
 * Opens a past meeting in MeetingIndexActivity, marking it as TYPE_SECONDARY and passing it as a
 * Serializable under the key data.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.meeting.activity.MeetingHistoryListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingIndexActivity;

public class MeetingHistoryItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {


    final MeetingHistoryListActivity activity;

    public MeetingHistoryItemClickListener(MeetingHistoryListActivity meetingHistoryListActivity) {
        this.activity = meetingHistoryListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项是列表头，不跳转
        if (position != 0) {
            // Uses the same header offset as the group list: row n reads index n - 1 of the
            // meetings list, and a null entry opens nothing.
            MeetingDetail meeting = (MeetingDetail) MeetingHistoryListActivity.getMeetings(activity).get(position - 1);
            if (meeting != null) {
                // state is changed on the object held in the list itself, so that entry stays
                // marked after the new screen opens.
                meeting.state = MeetingDetail.TYPE_SECONDARY;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", meeting);
                Intent intent = new Intent(MeetingHistoryListActivity.getContext(activity),
                        MeetingIndexActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

}
