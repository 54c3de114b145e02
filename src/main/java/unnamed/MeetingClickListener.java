/*
 * Opens the meeting screen for one calendar entry. On click it copies one row of the adapter's
 * meetingInfos into a MeetingInfo, stores it in a Bundle under "meeting" and starts
 * MeetingIndexActivity from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity;

class MeetingClickListener implements View.OnClickListener
{
    final CalendarAdapter adapter;
    /**
     * Row index into adapter.meetingInfos, not a grid position.
     */
    final int position;

    MeetingClickListener(CalendarAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(adapter.context, MeetingIndexActivity.class);
        Bundle bundle = new Bundle();
        MeetingInfo meetingInfo = new MeetingInfo();
        // Columns 1 to 5 hold meeting id, scope, status, type and flag, in the order buildCells
        // copied them from MeetingRecord.
        meetingInfo.setMeetingId(adapter.meetingInfos[position][1]);
        // 公司/科室
        meetingInfo.setSortOrder(adapter.meetingInfos[position][2]);
        // 报名状态
        meetingInfo.setBlwJoin(adapter.meetingInfos[position][3]);
        // PPT/Video
        meetingInfo.setTemplate(adapter.meetingInfos[position][4]);
        // 有/无用户标记
        meetingInfo.setIsData(adapter.meetingInfos[position][5]);

        bundle.putSerializable("meeting", meetingInfo);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
