/*
 * Opens MeetingHistoryListActivity from the meeting entrance screen. The Intent is built with the
 * Context that MeetingEntranceActivity.getContext returns and is started through the activity
 * itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingEntranceActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingHistoryListActivity;

// 历史会议列表 ->
public class MeetingHistoryClickListener implements View.OnClickListener {
    final MeetingEntranceActivity activity;

    public MeetingHistoryClickListener(MeetingEntranceActivity meetingEntranceActivity) {
        this.activity = meetingEntranceActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MeetingEntranceActivity.getContext(activity),
                MeetingHistoryListActivity.class);
        activity.startActivity(intent);
    }
}
