/*
 * Runs the download off the calling thread. run builds a FileDownloader from the listener's URL,
 * save path and handler, and stores it in the listener through setDownloadTask so it can be
 * reached later. It then starts the download with a DownloadFinishCallback that posts to this
 * object's handler field.
 */
package unnamed;

import android.os.Handler;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class DownloadThread extends Thread {
    final MeetingDataActivity.DownloadClickListener outer;

    final Handler handler;

    public DownloadThread(MeetingDataActivity.DownloadClickListener downloadClickListener, Handler handler) {
        this.outer = downloadClickListener;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            MeetingDataActivity.DownloadClickListener.setDownloadTask(outer,
                    new FileDownloader(MeetingDataActivity.DownloadClickListener.getUrl(outer), MeetingDataActivity.DownloadClickListener.getSavePath(outer), MeetingDataActivity.DownloadClickListener.getHandler(outer)));
            MeetingDataActivity.DownloadClickListener.getDownloadTask(outer).download(new DownloadFinishCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
