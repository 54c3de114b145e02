/*
 * Handles taps on dictionary entries in the database manager's expandable list. It looks up the
 * tapped DownloadItem2 and skips entries whose dicState is 1. If the dictionary is already in the
 * downloading list it shows a toast; otherwise it asks for confirmation before starting the
 * download.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreDBManagerActivity;

import java.util.List;

public class DownloadChildClickListener implements ExpandableListView.OnChildClickListener {
    final DicMoreDBManagerActivity activity;

    public DownloadChildClickListener(DicMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child list holds one list per group, so groupPosition picks the inner list and
        // childPosition the item within it.
        DownloadItem2 downloadItem = (DownloadItem2) ((List) DicMoreDBManagerActivity.getChildList(this.activity).get(groupPosition)).get(childPosition);
        // Entries with dicState 1 ignore the tap entirely.
        if (1 != downloadItem.getDicInfo().dicState) {
            boolean isDownloading = false;
            if (DicMoreDBManagerActivity.getDownloadingItems(this.activity) != null && !DicMoreDBManagerActivity.getDownloadingItems(this.activity).isEmpty()) {
                for (DownloadItem2 item : (List<DownloadItem2>) DicMoreDBManagerActivity.getDownloadingItems(this.activity)) {
                    // Downloads are matched by dicId with equals, so a different DownloadItem2
                    // instance for the same dictionary still counts as downloading.
                    if (item.getDicInfo().dicId.equals(downloadItem.getDicInfo().dicId)) {
                        isDownloading = true;
                    }
                }
            }

            if (isDownloading) {
                DicMoreDBManagerActivity.showToast(this.activity, "《" + downloadItem.getDicInfo().dicName + "》正在下载中……");
            } else {
                (new AlertDialog.Builder(DicMoreDBManagerActivity.getContext(this.activity))).setTitle("确认《" + downloadItem.getDicInfo().dicName + "》下载？").setPositiveButton(AppResources.string.dic_dialog_exit_bt_confirm, new DownloadConfirmListener2(this, downloadItem)).setNegativeButton(AppResources.string.dic_dialog_exit_bt_cancel, new DownloadCancelListener(this)).show();
            }
        }

        // Returning false leaves the click unconsumed.
        return false;
    }
}
