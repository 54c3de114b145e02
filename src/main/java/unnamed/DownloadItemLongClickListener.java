/*
 * Shows the fragment's action dialog for the long-pressed download item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

public class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadListFragment fragment;

    public DownloadItemLongClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A position at or past the list size has no item behind it, such as the footer row. For a
        // list of 3, position 3 returns here. Every path returns true, so the long press is always
        // consumed.
        if (position >= DownloadListFragment.getDownloadList(fragment).size()) {
            return true;
        }
        LiteratureInfo item = (LiteratureInfo) DownloadListFragment.getDownloadList(fragment).get(position);
        if (item != null) {
            DownloadListFragment.callShowActionDialog(fragment, item);
        }
        return true;
    }
}
