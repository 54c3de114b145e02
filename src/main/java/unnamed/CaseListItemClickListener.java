/*
 * Handles taps in the case list: the last row pages forward and the first row pages back when the
 * adapter reports such pages, and any other row holding a NewsItem opens NewsDetailActivity.
 * Paging changes the activity's page index, cancels any running load task and starts a new one,
 * all through the activity's static accessors.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

public class CaseListItemClickListener implements AdapterView.OnItemClickListener
{
    final CaseListActivity activity;

    public CaseListItemClickListener(CaseListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Checked before the previous-page case, so with a single row at position 0 and both flags
        // set, the tap pages forward. Example: 21 rows with hasNext, tapping position 20 moves to
        // the next page.
        if ((CaseListActivity.getAdapter(this.activity).isHasNext()) && (position == -1 + CaseListActivity.getAdapter(this.activity).getCount()))
        {
            CaseListActivity.setPageIndex(this.activity, 1 + CaseListActivity.getPageIndex(this.activity));
            // The old task is cancelled and cleared first so only the new task stays referenced by
            // the activity.
            if (CaseListActivity.getLoadTask(this.activity) != null)
            {
                CaseListActivity.getLoadTask(this.activity).cancel(true);
                CaseListActivity.setLoadTask(this.activity, null);
            }
            // Both paging directions start the task in load_first mode with the current branch id.
            CaseListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first", CaseListActivity.getBranchId(this.activity).intValue()));
            CaseListActivity.getLoadTask(this.activity).execute();
            return;
        }
        if ((CaseListActivity.getAdapter(this.activity).isHasPrev()) && (position == 0))
        {
            CaseListActivity.setPageIndex(this.activity, -1 + CaseListActivity.getPageIndex(this.activity));
            if (CaseListActivity.getLoadTask(this.activity) != null)
            {
                CaseListActivity.getLoadTask(this.activity).cancel(true);
                CaseListActivity.setLoadTask(this.activity, null);
            }
            CaseListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first", CaseListActivity.getBranchId(this.activity).intValue()));
            CaseListActivity.getLoadTask(this.activity).execute();
            return;
        }
        // Looked up through the AdapterView's own adapter; a null or non-NewsItem row does
        // nothing.
        Object item = parent.getAdapter().getItem(position);
        if ((item != null) && ((item instanceof NewsItem)))
        {
            NewsItem newsItem = (NewsItem)item;
            Bundle extras = new Bundle();
            extras.putLong("contentid", newsItem.getContentId());
            extras.putInt("branch_id", CaseListActivity.getBranchId(this.activity).intValue());
            extras.putInt("data_type", 3);
            Intent intent = new Intent(CaseListActivity.getContext(this.activity), NewsDetailActivity.class);
            intent.putExtras(extras);
            this.activity.startActivity(intent);
        }
    }
}
