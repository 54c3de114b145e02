/*
 * Opens the video player for a tapped video inside a meeting group, passing the meeting id, title
 * and URL.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity;
import cn.dorvebex.palmlib.schedule.meeting.ViewVideoActivity;

public class MeetingVideoChildClickListener implements ExpandableListView.OnChildClickListener {

        final MeetingVideoListActivity activity;

        public MeetingVideoChildClickListener(MeetingVideoListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The adapter supplies the video for the group and child positions, and its meeting id
            // was set from its summary.
            VideoItem video = MeetingVideoListActivity.getAdapter(this.activity).findChild(groupPosition, childPosition);
            Bundle data = new Bundle();
            data.putInt("meeting_id", video.meetingId);
            data.putString("title", video.title);
            data.putString("url", video.url);
            Intent intent = new Intent(MeetingVideoListActivity.getActivityContext(this.activity), ViewVideoActivity.class);
            intent.putExtras(data);
            this.activity.startActivity(intent);
            // Returning false reports the click as not consumed, so the list still gets to apply
            // its own child-click behaviour.
            return false;
        }
    }
