/*
 * Opens a downloaded item when a row of the download list is tapped, looking the item up by
 * position in the fragment's list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

public class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadListFragment fragment;

    public DownloadItemClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row has no item behind it, so taps on it are skipped before the list is
        // indexed.
        if (view != DownloadListFragment.getFooterView(fragment)) {
            LiteratureInfo item = (LiteratureInfo) DownloadListFragment.getDownloadList(fragment).get(position);
            if (item != null) {
                DownloadListFragment.callOpenItem(fragment, item);
            }
        }
    }
}
