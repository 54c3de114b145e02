/*
 * Toggles a meeting group between its three-video preview and its full list.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;

public class MeetingVideoGroupClickListener implements ExpandableListView.OnGroupClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoGroupClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // The group is opened before anything else, so the videos stay visible in both
            // branches.
            if (!parent.isGroupExpanded(groupPosition)) {
                parent.expandGroup(groupPosition);
            }
            int count = MeetingVideoListActivity.getAdapter(this.activity).getChildrenCount(groupPosition);
            // Three children means only the summary's first three videos are shown, so the rest
            // are fetched. Any other count trims the group back to at most three.
            if (count == 3) {
                MeetingVideoSummary item = (MeetingVideoSummary) MeetingVideoListActivity.getVideoList(this.activity).get(groupPosition);
                // 异步加载数据
                this.activity.new GroupLoadTask(v, groupPosition, item.meetingId).execute(v);
            } else {
                MeetingVideoSummary item = (MeetingVideoSummary) MeetingVideoListActivity.getVideoList(this.activity).get(groupPosition);
                // subList keeps the first three: with seven videos, indices 0 to 2 remain.
                // Math.min covers groups that hold fewer than three.
                item.videoList = item.videoList.subList(0, Math.min(3, item.videoList.size()));
                MeetingVideoListActivity.getAdapter(this.activity).notifyDataSetChanged();
                // 更改底部文字
                TextView tv = (TextView) v.findViewById(AppResources.ViewIds.tv_more);
                String titleMore = MeetingVideoListActivity.getActivityContext(this.activity).getResources().getString(AppResources.string.meeting_group_data_more);
                tv.setText(titleMore);
            }
            // Returning true consumes the click, so the list does not also expand or collapse the
            // group by itself.
            return true;
        }
    }
