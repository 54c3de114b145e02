/*
 * Starts the confirmed dictionary download through the application's request manager, then closes
 * the dialog. The item is fixed when the dialog is built.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.AppApplication;

class DownloadConfirmListener2 implements DialogInterface.OnClickListener {
    final DownloadChildClickListener parent;
    final DownloadItem2 item;

    DownloadConfirmListener2(DownloadChildClickListener parent, DownloadItem2 item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The download request is made before the dialog is closed.
        AppApplication.instance.getRequestManager().startDownload(this.item.getDicInfo());
        dialog.cancel();
    }
}
