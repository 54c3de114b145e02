/*
 * Starts a meeting lookup from the code typed on the entrance screen, and keeps at most one lookup
 * task stored on the activity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingEntranceActivity;

// 搜索会议代码
public class MeetingCodeSearchClickListener implements View.OnClickListener {

    final MeetingEntranceActivity activity;

    public MeetingCodeSearchClickListener(MeetingEntranceActivity meetingEntranceActivity) {
        this.activity = meetingEntranceActivity;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed first, so input of only spaces counts as empty and shows the prompt
        // instead; "  123 " becomes "123".
        String code = MeetingEntranceActivity.getCodeInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MeetingEntranceActivity.showMessage(activity, "请输入会议编码");
            return;
        } else {
            // Any stored task is cancelled with cancel(true) before a fresh JoinMeetingTask
            // replaces it and runs, so an older lookup is stopped rather than left alongside the
            // new one.
            if (MeetingEntranceActivity.getLoadTask(activity) != null) {
                MeetingEntranceActivity.getLoadTask(activity).cancel(true);
            }
            MeetingEntranceActivity.setLoadTask(activity, activity.new JoinMeetingTask(code));
            MeetingEntranceActivity.getLoadTask(activity).execute();
        }
    }
}
