/*
 * Opens a meeting file's attachment through MeetingDataActivity.forwardOpenFile. item.attachment
 * is read at click time, so an attachment set after construction, as DownloadDoneHandler does, is
 * the one opened.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class FileDownloadClickListener implements View.OnClickListener {
    final MeetingDataActivity.LoadMeetingTask outer;

    final MeetingFile item;

    public FileDownloadClickListener(MeetingDataActivity.LoadMeetingTask loadMeetingTask, MeetingFile item) {
        this.outer = loadMeetingTask;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MeetingDataActivity.forwardOpenFile(outer.activity, item.attachment);
    }
}
