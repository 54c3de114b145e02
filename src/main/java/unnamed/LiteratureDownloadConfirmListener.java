/*
 * Confirm button of the non-WIFI prompt. It dismisses the dialog, then asks the activity's cache
 * for an offline-data id using data type 4, the current literature id and the item's URL. It
 * branches like the direct path: a positive id asks to redownload, and any other id saves a new
 * download.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

class LiteratureDownloadConfirmListener implements View.OnClickListener {
    
    final LiteratureDownloadClickListener parent;
    final DownloadItem item;
    final String path;

    LiteratureDownloadConfirmListener(LiteratureDownloadClickListener parent, DownloadItem item, String path) {
        this.parent = parent;
        this.item = item;
        this.path = path;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getDialog(parent.activity) != null) {
            LiteratureDetailActivity.getDialog(parent.activity).dismiss();
        }
        long id = LiteratureDetailActivity.getCache(parent.activity).findOfflineDataId(4, LiteratureDetailActivity.getLiteratureId(parent.activity),
                0, item.getUrl());
        if (id > 0) {
            LiteratureDetailActivity.confirmRedownload(parent.activity, view, id, path);
        } else {
            LiteratureDetailActivity.saveDownload(parent.activity, view, id, item.getUrl());
        }
    }
}
