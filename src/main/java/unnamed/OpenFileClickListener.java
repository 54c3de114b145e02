/*
 * Opens the downloaded file once DownloadDoneHandler has enabled the offline button. outer.outer
 * reaches the DownloadClickListener, whose item and activity are read at click time.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

class OpenFileClickListener implements View.OnClickListener {
    final DownloadDoneHandler outer;

    OpenFileClickListener(DownloadDoneHandler downloadDoneHandler) {
        this.outer = downloadDoneHandler;
    }

    @Override
    public void onClick(View v) {
        MeetingDataActivity.forwardOpenFile(outer.outer.activity, MeetingDataActivity.DownloadClickListener.getItem(outer.outer));
    }

}
