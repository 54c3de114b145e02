/*
 * Opens one PPT when a child row of the expandable PPT list is tapped. The item is looked up in
 * the activity's adapter by group and child position, and its meeting id and PPT id are passed as
 * int extras to MeetingPPTActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;

public class MeetingPPTChildClickListener implements ExpandableListView.OnChildClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTChildClickListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The ids are read from this item, so its fields must be set before the row can be
        // clicked.
        PptItem ppt = MeetingPPTListActivity.getAdapter(activity).findChild(groupPosition, childPosition);
        // 传递数据到PPT页面
        Bundle bundle = new Bundle();
        bundle.putInt("meeting_id", ppt.meetingId);
        bundle.putInt("ppt_id", ppt.pptId);
        // 启动显示PPT Activity
        Intent ppt_intent = new Intent(MeetingPPTListActivity.getHostContext(activity), MeetingPPTActivity.class);
        ppt_intent.putExtras(bundle);
        activity.startActivity(ppt_intent);
        // Returning false reports the child click as not handled to the ExpandableListView.
        return false;
    }
}
