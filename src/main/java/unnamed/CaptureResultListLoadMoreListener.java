/*
 * Loads the next page of capture results when the user taps the footer row of the result list. It
 * shows the loading layout, advances the page counter, fetches rows through
 * CaptureResultListActivity.loadResults, appends them to the activity's result list and tells the
 * adapter to redraw, then hides the loading layout again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;

import java.util.ArrayList;

public class CaptureResultListLoadMoreListener implements AdapterView.OnItemClickListener {
    final CaptureResultListActivity activity;

    public CaptureResultListLoadMoreListener(CaptureResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, View view, int position, long id) {
        // 载入更多数据
        if (CaptureResultListActivity.getAdapter(activity).isShowFooter()
                && position == CaptureResultListActivity.getAdapter(activity).getCount() - 1) {
            try {
                // The loading layout is looked up inside the clicked AdapterView and stored on the
                // activity before it is made visible.
                final LinearLayout emptyLayout = (LinearLayout) adapterView
                        .findViewById(R.id.layout_loading_more);
                CaptureResultListActivity.setEmptyLayout(activity, emptyLayout);
                CaptureResultListActivity.getEmptyLayout(activity).setVisibility(View.VISIBLE);
                // 获取之后页面的数据，并加入到当前的Adapter中
                CaptureResultListActivity.setPage(activity, CaptureResultListActivity.getPage(activity) + 1);
                // loadResults reads the page stored just above, so the increment must come first;
                // tapping the footer while on page 3 loads page 4.
                ArrayList moreResults = CaptureResultListActivity.loadResults(activity);
                if (moreResults != null && moreResults.size() > 0) {
                    // Page size is 50. For example, 37 rows marks the last page, while 50 keeps
                    // paging on. An empty result leaves the footer unchanged.
                    if (moreResults.size() < 50) {
                        CaptureResultListActivity.getAdapter(activity).setShowFooter(false);
                    } else {
                        CaptureResultListActivity.getAdapter(activity).setShowFooter(true);
                    }
                    // New rows are appended to the existing list rather than replacing it, so
                    // earlier pages stay on screen.
                    CaptureResultListActivity.getResultList(activity).addAll(moreResults);
                    CaptureResultListActivity.getAdapter(activity).notifyDataSetChanged();
                }
                CaptureResultListActivity.getEmptyLayout(activity).setVisibility(View.GONE);
            } catch (Exception e) {
                // Any failure while loading is reported as a toast carrying the exception message.
                CaptureResultListActivity.showToastMessage(activity, e.getMessage());
            }
        }
    }
}
