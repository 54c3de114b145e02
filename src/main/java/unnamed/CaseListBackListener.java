/*
 * Click handler that closes the case list screen by calling finish on the activity it was built
 * with; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;

public class CaseListBackListener
        implements View.OnClickListener
{
    final CaseListActivity activity;

    public CaseListBackListener(CaseListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
