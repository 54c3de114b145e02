/*
 * Dismisses a dialog on click, either for a VersionCheckTask or for a MeetingDataActivity download
 * listener. Each constructor sets exactly one of task and outer and leaves the other null.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class CancelClickListener implements View.OnClickListener{
    final VersionCheckTask task;
    final MeetingDataActivity.DownloadClickListener outer;
    CancelClickListener(VersionCheckTask task){
        this.task = task;
        this.outer = null;
    }

    public CancelClickListener(MeetingDataActivity.DownloadClickListener downloadClickListener) {
        this.task = null;
        this.outer = downloadClickListener;
    }

    @Override
    public void onClick(View v) {
        // outer takes precedence, and task is null whenever outer is set, so the method must
        // return before reaching the task branch.
        if (outer != null) {
            if (MeetingDataActivity.getDialog(outer.activity) != null) {
                MeetingDataActivity.getDialog(outer.activity).dismiss();
            }
            return;
        }
        // The task's dialog may not have been created yet, so it is checked for null first.
        if(this.task.dialog!=null)
            this.task.dialog.dismiss();
    }

}
