/*
 * Reloads the case list from scratch: clears the stored case list, resets the page index to 1,
 * then stores and executes a new load_first task for the current branch.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;

import java.util.ArrayList;

public class CaseListLoadClickListener
        implements View.OnClickListener
{
    final CaseListActivity activity;

    public CaseListLoadClickListener(CaseListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        CaseListActivity.setCaseList(this.activity, (ArrayList)null);
        CaseListActivity.setPageIndex(this.activity, 1);
        CaseListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first", CaseListActivity.getBranchId(this.activity).intValue()));
        CaseListActivity.getLoadTask(this.activity).execute();
    }
}
