/*
 * Handles taps in the mark list. A tap on a record opens its detail, and a tap on the footer row
 * loads the next page of marks into the fragment's data list. Paging state is split between the
 * fragment (page number, data list and loading container) and the adapter's footer flag, which
 * decides whether the last row counts as the footer.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

import java.util.ArrayList;

public class MarkItemClickListener implements AdapterView.OnItemClickListener {
    final MarkListFragment fragment;

    public MarkItemClickListener(MarkListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
        // When the adapter has a footer, the last position is that footer. Tapping it loads the
        // next page, and any other position opens a ProgressRecord.
        if (!MarkListFragment.getAdapter(fragment).hasFooter() || position != MarkListFragment.getAdapter(fragment).getCount() - 1) {
            // Rows that are not the footer and do not hold a ProgressRecord are ignored.
            Object clickItem = parent.getAdapter().getItem(position);
            if (clickItem instanceof ProgressRecord) {
                MarkListFragment.openDetail(fragment, (ProgressRecord) clickItem);
                return;
            }
            return;
        }
        try {
            MarkListFragment.setContainer(fragment, (LinearLayout) parent.findViewById(AppResources.Id.layout_loading_more));
            MarkListFragment.getContainer(fragment).setVisibility(View.VISIBLE);
            // The page number is raised before loading so that loadMarks fetches the next page. It
            // stays raised even if the load throws.
            MarkListFragment.setPage(fragment, MarkListFragment.getPage(fragment) + 1);
            ArrayList<ProgressRecord> marks = MarkListFragment.loadMarks(fragment);
            if (marks != null && marks.size() > 0) {
                // Fewer than 50 marks ends paging by dropping the footer, and 50 or more keeps it.
                // An empty result changes neither the footer nor the list.
                if (marks.size() < 50) {
                    MarkListFragment.getAdapter(fragment).setHasFooter(false);
                } else {
                    MarkListFragment.getAdapter(fragment).setHasFooter(true);
                }
                MarkListFragment.getDataList(fragment).addAll(marks);
                MarkListFragment.getAdapter(fragment).notifyDataSetChanged();
            }
            MarkListFragment.getContainer(fragment).setVisibility(View.GONE);
        } catch (Exception e) {
            MarkListFragment.showToast(fragment, e.getMessage());
        }
    }
}
