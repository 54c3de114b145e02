/*
 * Finishes a meeting file download on the Looper of the thread that created the handler. For
 * message code 2, which DownloadFinishCallback posts, it resets the download button, stores the
 * saved file names on the DownloadClickListener's item and in the download manager, and attaches
 * that item to the meeting file at the listener's position. It then turns the offline button into
 * an open-file button. All other codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

// 下载完成的Handler
public class DownloadDoneHandler extends Handler {
    final MeetingDataActivity.DownloadClickListener outer;

    public DownloadDoneHandler(MeetingDataActivity.DownloadClickListener downloadClickListener) {
        this.outer = downloadClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                MeetingDataActivity.DownloadClickListener.getDownloadButton(outer).setEnabled(true);
                MeetingDataActivity.DownloadClickListener.getDownloadButton(outer).setText(R.string.download);
                // file_name and file_new_name are the keys DownloadFinishCallback writes. The item
                // keeps them as pdfUrl and doi, and its type becomes 2.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String file_name = bundle.getString("file_name");
                    String file_new_name = bundle.getString("file_new_name");
                    MeetingDataActivity.DownloadClickListener.getItem(outer).pdfUrl = file_name;
                    MeetingDataActivity.DownloadClickListener.getItem(outer).doi = file_new_name;
                    MeetingDataActivity.DownloadClickListener.getItem(outer).type = 2;

                    // The offline record is updated with the fixed value 6, the item's own times
                    // and keywords, and both file names, so the stored entry matches the item just
                    // changed.
                    MeetingDataActivity.getDownloadManager(outer.activity).updateOfflineFileByUrl(
                            6,
                            MeetingDataActivity.DownloadClickListener.getItem(outer).createTime,
                            MeetingDataActivity.DownloadClickListener.getItem(outer).updateTime,
                            file_name,
                            file_new_name,
                            MeetingDataActivity.DownloadClickListener.getItem(outer).keywords);
                }
                // The listener's position indexes groupItems. The same item object becomes that
                // file's attachment, which FileDownloadClickListener reads when clicked.
                MeetingFile meetingFile = (MeetingFile) MeetingDataActivity.getMeeting(outer.activity).groupItems.get(MeetingDataActivity.DownloadClickListener.getPosition(outer));
                meetingFile.attachment = MeetingDataActivity.DownloadClickListener.getItem(outer);
                // 启用按钮，点击打开文件
                MeetingDataActivity.DownloadClickListener.getOfflineButton(outer).setEnabled(true);
                // OpenFileClickListener receives this handler so it can later reach the listener
                // and its item.
                MeetingDataActivity.DownloadClickListener.getOfflineButton(outer).setOnClickListener(new OpenFileClickListener(this));
                break;
            default:
                break;
        }
    }
}
