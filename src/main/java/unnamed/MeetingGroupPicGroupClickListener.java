/*
 * Switches an album row of the picture list between its 3-item preview and the full album. When
 * the adapter reports exactly 3 children, it starts the fragment's PicGroupLoadTask for that
 * album's meetingId. Any other count trims the album's picList to its first 3 entries, refreshes
 * the adapter and resets the row's "more" label.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupPicListFragment;

public class MeetingGroupPicGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MeetingGroupPicListFragment fragment;
    public MeetingGroupPicGroupClickListener(MeetingGroupPicListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // This only expands. The final return of true marks the click as handled, so the list's
        // own collapse toggle does not run.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        int childCount = MeetingGroupPicListFragment.getAdapter(fragment).getChildrenCount(groupPosition);
        // An album showing 8 pictures takes the else branch and shrinks to 3; one showing 1 takes
        // it too and keeps that one, since min(3, 1) is 1.
        if (childCount == 3 ) {// 请求该专辑下所有 图片 数据
            MeetingPicSummary summary = (MeetingPicSummary) MeetingGroupPicListFragment.getGroupList(fragment).get(groupPosition);
            fragment.new PicGroupLoadTask(v, groupPosition, summary.meetingId).execute(v);
        } else {// 显示默认前3条 图片 数据
            MeetingPicSummary summary = (MeetingPicSummary)MeetingGroupPicListFragment.getGroupList(fragment).get(groupPosition);
            // subList keeps at most 3 items and returns a view backed by the full list.
            summary.picList = summary.picList.subList(0, Math.min(3, summary.picList.size()));
            MeetingGroupPicListFragment.getAdapter(fragment).notifyDataSetChanged();

            ((TextView)v.findViewById(AppResources.Id.tv_more)).setText(MeetingGroupPicListFragment.getHostContext(fragment).getResources()
                    .getString(AppResources.string.meeting_group_data_more));
        }
        return true;
    }
}
