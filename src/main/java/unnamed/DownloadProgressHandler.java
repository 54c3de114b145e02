/*
 * Shows download progress. Code 0 stores the total from filelength and sets it as the bar's
 * maximum. Code 1 moves the bar to currentlength and writes the percentage on the download button.
 * The bar is skipped when getProgressBar returns null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;

public class DownloadProgressHandler extends Handler {

    final MeetingDataActivity.DownloadClickListener outer;
    /**
     * Starts at 1, so a code 1 that arrives before code 0 still divides by a non-zero total.
     */
    int fileLength = 1;

    public DownloadProgressHandler(MeetingDataActivity.DownloadClickListener downloadClickListener) {
        this.outer = downloadClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //设置进度条的最大值
                fileLength = msg.getData().getInt("filelength");
                if (MeetingDataActivity.DownloadClickListener.getProgressBar(outer) != null)
                    MeetingDataActivity.DownloadClickListener.getProgressBar(outer).setMax(fileLength);
                break;
            case 1:
                //设置当前已下载到的进度
                int currentLength = msg.getData().getInt("currentlength");
                if (MeetingDataActivity.DownloadClickListener.getProgressBar(outer) != null)
                    MeetingDataActivity.DownloadClickListener.getProgressBar(outer).setProgress(currentLength);
                // The percentage is currentLength * 100 / fileLength in long arithmetic, so large
                // sizes don't overflow int before the divide. For example, 512 of 2048 gives 25,
                // shown as "25%".
                MeetingDataActivity.DownloadClickListener.getDownloadButton(outer).setText(currentLength * 100L / fileLength + "%");

                if (currentLength == fileLength) {
                    MeetingDataActivity.DownloadClickListener.getDownloadButton(outer).setText(currentLength * 100L / fileLength + "%");
                }
                break;
        }
    }
}
