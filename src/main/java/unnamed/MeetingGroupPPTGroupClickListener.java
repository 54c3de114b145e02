/*
 * Switches an album row of the ppt list between its 3-item preview and its full contents. When the
 * adapter reports exactly 3 children, it starts the fragment's PPTGroupLoadTask for that album's
 * meetingId. Any other count cuts the album's pptList back to its first 3 entries, refreshes the
 * adapter and resets the row's "more" label.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPPTListFragment;

public class MeetingGroupPPTGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MeetingGroupPPTListFragment fragment;
    public MeetingGroupPPTGroupClickListener(MeetingGroupPPTListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // This only ever expands. Returning true at the end marks the click as handled, so the
        // list does not run its own collapse toggle.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        int childCount = MeetingGroupPPTListFragment.getAdapter(fragment).getChildrenCount(groupPosition);
        // An album showing 10 ppts takes the else branch and drops to 3; one showing 2 takes it
        // too and keeps both, since min(3, 2) is 2.
        if (childCount == 3 ) {// 请求该专辑下所有 ppt 数据
            MeetingPptSummary summary = (MeetingPptSummary)MeetingGroupPPTListFragment.getGroupList(fragment).get(groupPosition);
            fragment.new PPTGroupLoadTask(v, groupPosition, summary.meetingId).execute(v);
        } else {// 显示默认前3条 ppt 数据
            MeetingPptSummary summary = (MeetingPptSummary)MeetingGroupPPTListFragment.getGroupList(fragment).get(groupPosition);
            // Keeps at most 3 items; subList returns a view backed by the full list.
            summary.pptList = summary.pptList.subList(0, Math.min(3, summary.pptList.size()));
            MeetingGroupPPTListFragment.getAdapter(fragment).notifyDataSetChanged();

            ((TextView)v.findViewById(AppResources.Id.tv_more)).setText(MeetingGroupPPTListFragment.getHostContext(fragment).getResources()
                    .getString(AppResources.string.meeting_group_data_more));
        }
        return true;
    }
}
