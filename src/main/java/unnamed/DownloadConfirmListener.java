/*
 * Handles the confirm button of the network-warning dialog. It dismisses the dialog, then looks up
 * the offline record for data type 2, the guideline's id and sub id, and the item URL. A record id
 * above zero leads to the redownload prompt; otherwise the download starts with that id.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

class DownloadConfirmListener implements View.OnClickListener {

    final DownloadClickListener parent;
    final DownloadItem item;
    final String itemKey;

    DownloadConfirmListener(DownloadClickListener downloadClickListener, DownloadItem downloadItem, String key) {
        this.parent = downloadClickListener;
        this.item = downloadItem;
        this.itemKey = key;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getDialog(this.parent.activity) != null)
            GuidelineDetailActivity.getDialog(this.parent.activity).dismiss();
        long recordId = GuidelineDetailActivity.getDbHelper(this.parent.activity).findOfflineDataId(2, GuidelineDetailActivity.getGuidelineId(this.parent.activity), GuidelineDetailActivity.getGuidelineSubId(this.parent.activity), this.item.getUrl());
        if (recordId > 0L) {
            GuidelineDetailActivity.showRedownloadConfirm(this.parent.activity, view, recordId, this.itemKey);
        } else {
            // The item's URL passed here equals itemKey, since DownloadClickListener built both
            // from the same item.
            GuidelineDetailActivity.startDownload(this.parent.activity, view, recordId, this.item.getUrl());
        }
    }
}
