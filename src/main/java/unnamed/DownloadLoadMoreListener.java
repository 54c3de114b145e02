/*
 * Loads the next page of downloaded items when the load-more footer is clicked. It swaps the
 * footer text for a loading layout, fetches a page through the fragment, and then restores the
 * text. Any records are appended to the fragment's list, and the adapter is pointed at that list
 * and redrawn.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

import java.util.ArrayList;

public class DownloadLoadMoreListener implements View.OnClickListener {
    final DownloadListFragment fragment;

    public DownloadLoadMoreListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        DownloadListFragment.getLoadMoreText(fragment).setVisibility(View.GONE);
        DownloadListFragment.getLoadingLayout(fragment).setVisibility(View.VISIBLE);
        ArrayList<LiteratureInfo> offlineRecords = null;
        try {
            offlineRecords = DownloadListFragment.callLoadDownloadList(fragment);
        } catch (Exception e) {
            DownloadListFragment.showMessage(fragment, e.getMessage());
            return;
        }
        DownloadListFragment.getLoadingLayout(fragment).setVisibility(View.GONE);
        DownloadListFragment.getLoadMoreText(fragment).setVisibility(View.VISIBLE);
        // An empty or null page removes the footer, because there is nothing more to load.
        if (offlineRecords == null || offlineRecords.size() <= 0) {
            DownloadListFragment.getDataListView(fragment).removeFooterView(DownloadListFragment.getFooterView(fragment));
        } else {
            // A page of fewer than 50 records is treated as the last, so the footer is removed. A
            // page of 50 or more keeps the footer, adding it back only when the list view has
            // none. For example, 49 records removes the footer and 50 keeps it.
            if (offlineRecords.size() < 50) {
                DownloadListFragment.getDataListView(fragment).removeFooterView(DownloadListFragment.getFooterView(fragment));
            } else if (DownloadListFragment.getDataListView(fragment).getFooterViewsCount() == 0) {
                DownloadListFragment.getDataListView(fragment).addFooterView(DownloadListFragment.getFooterView(fragment));
            }
            if (DownloadListFragment.getDownloadList(fragment) == null) {
                DownloadListFragment.setDownloadList(fragment, new ArrayList());
            }
            DownloadListFragment.getDownloadList(fragment).addAll(offlineRecords);
            // The page index advances only when records arrived, so an empty result leaves it
            // unchanged.
            DownloadListFragment.setPageIndex(fragment, DownloadListFragment.getPageIndex(fragment) + 1);
        }
        DownloadListFragment.getAdapter(fragment).setItems(DownloadListFragment.getDownloadList(fragment));
        DownloadListFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
