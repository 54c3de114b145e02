/*
 * Routes the meeting home screen's four entry views to the schedule, survey, data group and
 * interaction activities. Each activity gets the current meeting as a serializable extra under the
 * key "data". The schedule entry opens only when the meeting's content text is non-empty;
 * otherwise a message is shown and nothing starts.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataGroupListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingIndexActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingInteractionActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingScheduleActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingSurveyActivity;

public class MeetingIndexClickListener implements View.OnClickListener {
	final MeetingIndexActivity activity;

	public MeetingIndexClickListener(MeetingIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Stays null for an empty schedule or an unknown view id, which skips the launch below.
		Intent intent = null;

		if(view.getId() == AppResources.Id.tv_meeting_schedule) {
			if(TextUtils.isEmpty(MeetingIndexActivity.getMeeting(activity).content)) {
				MeetingIndexActivity.showMessage(activity, "暂无日程");
			}
			else {
				intent = new Intent(MeetingIndexActivity.getContext(activity), MeetingScheduleActivity.class);
			}
		} else if(view.getId() == AppResources.Id.tv_meeting_survey) {
			intent = new Intent(MeetingIndexActivity.getContext(activity), MeetingSurveyActivity.class);
		} else if(view.getId() == AppResources.Id.tv_meeting_data) {
			intent = new Intent(MeetingIndexActivity.getContext(activity), MeetingDataGroupListActivity.class);
		} else if(view.getId() == AppResources.Id.tv_meeting_interaction) {
			intent = new Intent(MeetingIndexActivity.getContext(activity), MeetingInteractionActivity.class);
		}

		if (intent != null) {
			Bundle bundle = new Bundle();
			// The meeting is read again at click time, so the extra carries whatever meeting the
			// activity holds at that moment.
			bundle.putSerializable("data", MeetingIndexActivity.getMeeting(activity));
			intent.putExtras(bundle);
			MeetingIndexActivity.getContext(activity).startActivity(intent);
		}
	}
}
