/*
 * Toggles a PPT group between a three-item preview and its full list. A click always expands the
 * group. If the adapter shows exactly three children, a GroupLoadTask fetches more for that
 * group's meeting. Otherwise the group's list is cut back to at most three, the adapter is
 * refreshed, and the header's more label is restored.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity;

public class MeetingPPTGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MeetingPPTListActivity activity;

    public MeetingPPTGroupClickListener(MeetingPPTListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group is expanded before either branch, so a collapsed group opens even while its
        // extra items are loading.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        // 未加载显示3条数据，显示更多时再加载更多数据
        if (MeetingPPTListActivity.getAdapter(activity).getChildrenCount(groupPosition) == 3) {
            // The group is looked up by the same position in the activity's summary list, so this
            // list and the adapter's groups must keep the same order.
            MeetingPptSummary group = MeetingPPTListActivity.getPptList(activity).get(groupPosition);
            // The clicked header view is passed both to the task's constructor and to execute.
            activity.new GroupLoadTask(v, groupPosition, group.meetingId).execute(v);
        } else {
            // 已经加载更多数据，再次点击收起列表
            MeetingPptSummary group = MeetingPPTListActivity.getPptList(activity).get(groupPosition);
            // Collapsing keeps the first 3 items as a subList view of the loaded list; a group
            // with fewer items keeps all of them.
            group.pptList = group.pptList.subList(0, Math.min(3, group.pptList.size()));
            // Without this refresh the adapter would keep drawing the longer list; for example, a
            // group of 12 is redrawn with 3 rows.
            MeetingPPTListActivity.getAdapter(activity).notifyDataSetChanged();
            // tv_more must exist inside the group header layout, or text is null here.
            TextView text = (TextView) v.findViewById(AppResources.Id.tv_more);
            text.setText(MeetingPPTListActivity.getHostContext(activity).getResources().getString(AppResources.string.meeting_group_data_more));
        }
        // Returning true consumes the click, so the list's own expand and collapse toggle never
        // runs.
        return true;
    }
}
