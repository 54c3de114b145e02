/*
 * Confirms a re-download: dismisses the activity's dialog if one is showing, deletes the stored
 * offline data for cms_file_id, then calls startDownload on the listener.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

// 关闭对话框，处理文件记录后开始下载
public class MeetingFileClickListener implements View.OnClickListener {
    final MeetingDataActivity.DownloadClickListener outer;

    final long cms_file_id;

    public MeetingFileClickListener(MeetingDataActivity.DownloadClickListener downloadClickListener, long cms_file_id) {
        this.outer = downloadClickListener;
        this.cms_file_id = cms_file_id;
    }

    @Override
    public void onClick(View view) {
        if (MeetingDataActivity.getDialog(outer.activity) != null) {
            MeetingDataActivity.getDialog(outer.activity).dismiss();
        }
        // The old record is removed first, so the new download starts with no offline entry for
        // this id.
        MeetingDataActivity.getDownloadManager(outer.activity).deleteOfflineData(cms_file_id);
        MeetingDataActivity.DownloadClickListener.startDownload(outer);
    }

}
