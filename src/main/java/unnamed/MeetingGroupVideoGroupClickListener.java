package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.fragment.MeetingGroupVideoListFragment;

public class MeetingGroupVideoGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MeetingGroupVideoListFragment fragment;

    public MeetingGroupVideoGroupClickListener(MeetingGroupVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expand here because returning true at the end suppresses the list's own expand and
        // collapse toggle.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }

        int childCount = MeetingGroupVideoListFragment.getAdapter(fragment).getChildrenCount(groupPosition);
        // Exactly 3 children means only the preview is shown, so all of the album's videos are
        // loaded. Any other count trims back to at most 3.
        if (childCount == 3) {// 请求该专辑下所有 video
            MeetingVideoSummary summary = (MeetingVideoSummary) MeetingGroupVideoListFragment.getVideos(fragment).get(groupPosition);
            fragment.new GroupVideoLoadTask(v, groupPosition, summary.meetingId).execute(v);
        } else {// 显示默认前3条 video
            MeetingVideoSummary summary = (MeetingVideoSummary) MeetingGroupVideoListFragment.getVideos(fragment).get(groupPosition);
            // subList keeps up to the first 3 items and returns a view backed by the full list.
            summary.videoList = summary.videoList.subList(0, Math.min(3, summary.videoList.size()));
            MeetingGroupVideoListFragment.getAdapter(fragment).notifyDataSetChanged();
            ((TextView) v.findViewById(AppResources.Id.tv_more))
                    .setText(MeetingGroupVideoListFragment.getHostActivity(fragment).getResources()
                            .getString(AppResources.string.meeting_group_data_more));
        }

        return true;
    }
}
