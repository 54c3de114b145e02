/*
 * Opens MeetingDataActivity for the tapped group, passing its MeetingSummary as a Serializable
 * under the key data.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingDataGroupListActivity;

public class MeetingGroupItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final MeetingDataGroupListActivity activity;

    public MeetingGroupItemClickListener(MeetingDataGroupListActivity meetingDataGroupListActivity) {
        this.activity = meetingDataGroupListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项是列表头，不跳转
        if (position != 0) {
            // Row 0 is the header, so list row n maps to groupList index n - 1. For example,
            // tapping row 3 opens item 2. A null entry opens nothing.
            MeetingSummary summary = (MeetingSummary) (MeetingDataGroupListActivity.getGroupList(activity)).get(position - 1);
            if (summary != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", summary);
                Intent intent = new Intent(MeetingDataGroupListActivity.getContext(activity), MeetingDataActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
