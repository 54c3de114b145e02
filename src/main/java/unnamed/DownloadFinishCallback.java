/*
 * Bridges the downloader back to the download thread's Handler. When onDownloaded fires, it posts
 * message code 2 with file_name and file_new_name in a Bundle, the code and keys that
 * DownloadDoneHandler reads. downloadType is not forwarded.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

class DownloadFinishCallback implements DownloadListener2 {

    final DownloadThread owner;

    DownloadFinishCallback(DownloadThread downloadThread) {
        this.owner = downloadThread;
    }

    @Override
    public void onDownloaded(int downloadType, String file_name, String file_new_name) {
        Message msg = new Message();
        msg.what = 2;

        Bundle data = new Bundle();
        data.putString("file_name", file_name);
        data.putString("file_new_name", file_new_name);

        msg.setData(data);
        owner.handler.sendMessage(msg);
    }

}
