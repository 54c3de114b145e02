/*
 * When a ppt entry inside an album is tapped, finds it in the fragment's adapter by group and
 * child position and opens MeetingPPTActivity with that entry's meeting_id and ppt_id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPPTListFragment;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;

public class MeetingGroupPPTChildClickListener implements ExpandableListView.OnChildClickListener {

    final MeetingGroupPPTListFragment fragment;
    public MeetingGroupPPTChildClickListener(MeetingGroupPPTListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's current child lists decide which item a position maps to, so the lookup
        // must match the data the list is drawing.
        PptItem pptItem = MeetingGroupPPTListFragment.getAdapter(fragment).findChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("meeting_id", pptItem.meetingId);
        bundle.putInt("ppt_id", pptItem.pptId);
        // 跳转至ppt 播放页
        Intent intent = new Intent(MeetingGroupPPTListFragment.getHostContext(fragment), MeetingPPTActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        return false;
    }
}
