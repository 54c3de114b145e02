/*
 * Handles a choice in a download item's action dialog. Choice 0 opens the item, but only when the
 * fragment's list mode is 2. Choice 1 deletes the item through the fragment, and any other choice
 * does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

public class DownloadDeleteDialogListener implements DialogInterface.OnClickListener {
    final DownloadListFragment fragment;
    final LiteratureInfo item;

    public DownloadDeleteDialogListener(DownloadListFragment fragment, LiteratureInfo item) {
        this.fragment  = fragment;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (DownloadListFragment.getListMode(fragment) == 2) {
                    DownloadListFragment.callOpenItem(fragment, item);
                    break;
                }
                break;
            case 1:
                // The item leaves the in-memory list, and the rows are redrawn, only when the
                // delete reports more than zero rows. A failed delete keeps the row on screen and
                // shows an alert.
                if (DownloadListFragment.callRemoveItem(fragment, item) > 0) {
                    DownloadListFragment.getDownloadList(fragment).remove(item);
                    DownloadListFragment.getAdapter(fragment).notifyDataSetChanged();
                    DownloadListFragment.showNotice(fragment, "删除成功");
                    break;
                } else {
                    DownloadListFragment.showAlert(fragment, "删除失败");
                    break;
                }
            default:
                break;
        }
    }
}
