/*
 * Closes the download confirmation dialog with no download started, for the negative button that
 * DownloadChildClickListener attaches.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadChildClickListener parent;

    DownloadCancelListener(DownloadChildClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
