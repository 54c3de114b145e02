package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;

public class CaseListBackListener
        implements View.OnClickListener
{
    final CaseListActivity activity;

    public CaseListBackListener(CaseListActivity paramCaseListActivity)
    {
        this.activity = paramCaseListActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        this.activity.finish();
    }
}
