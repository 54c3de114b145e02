/*
 * Toggles a picture group between a three-item preview and its full list. Every click expands the
 * group. If the adapter shows exactly three children, a GroupLoadTask loads more for that group's
 * meeting. Otherwise the picture list is cut back to at most three and the header's more label is
 * reset.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity;

public class MeetingPicGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MeetingPicListActivity activity;

    public MeetingPicGroupClickListener(MeetingPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group is expanded in both branches, so its rows appear while more pictures are
        // loading.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        // 未加载显示3条数据，显示更多时再加载更多数据
        if (MeetingPicListActivity.getAdapter(activity).getChildrenCount(groupPosition) == 3) {
            MeetingPicSummary group = MeetingPicListActivity.getPicList(activity).get(groupPosition);
            // The header view goes to both the task's constructor and execute, and the meeting id
            // comes from the summary at the same position as the adapter group.
            activity.new GroupLoadTask(v, groupPosition, group.meetingId).execute(v);
        } else {
            // 已经加载更多数据，再次点击收起列表
            MeetingPicSummary group = MeetingPicListActivity.getPicList(activity).get(groupPosition);
            // Collapsing keeps up to the first 3 pictures as a subList view; smaller groups
            // keep all of their pictures.
            group.picList = group.picList.subList(0, Math.min(3, group.picList.size()));
            // The refresh makes the adapter redraw the shortened list; a group of 9 pictures is
            // redrawn as 3 rows.
            MeetingPicListActivity.getAdapter(activity).notifyDataSetChanged();
            TextView text = (TextView) v.findViewById(AppResources.Id.tv_more);
            text.setText(MeetingPicListActivity.getContext(activity).getResources().getString(AppResources.string.meeting_group_data_more));
        }
        // Returning true consumes the click, so the list never toggles the group on its own.
        return true;
    }
}
