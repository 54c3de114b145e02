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

    public CaseListItemClickListener(CaseListActivity paramCaseListActivity)
    {
        this.activity = paramCaseListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        if ((CaseListActivity.getAdapter(this.activity).isHasNext()) && (paramInt == -1 + CaseListActivity.getAdapter(this.activity).getCount()))
        {
            CaseListActivity.setPageIndex(this.activity, 1 + CaseListActivity.getPageIndex(this.activity));
            if (CaseListActivity.getLoadTask(this.activity) != null)
            {
                CaseListActivity.getLoadTask(this.activity).cancel(true);
                CaseListActivity.setLoadTask(this.activity, null);
            }
            CaseListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first", CaseListActivity.getBranchId(this.activity).intValue()));
            CaseListActivity.getLoadTask(this.activity).execute();
            return;
        }
        if ((CaseListActivity.getAdapter(this.activity).isHasPrev()) && (paramInt == 0))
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
        Object localObject = paramAdapterView.getAdapter().getItem(paramInt);
        if ((localObject != null) && ((localObject instanceof NewsItem)))
        {
            NewsItem localContentItem = (NewsItem)localObject;
            Bundle localBundle = new Bundle();
            localBundle.putLong("contentid", localContentItem.getContentId());
            localBundle.putInt("branch_id", CaseListActivity.getBranchId(this.activity).intValue());
            localBundle.putInt("data_type", 3);
            Intent localIntent = new Intent(CaseListActivity.getContext(this.activity), NewsDetailActivity.class);
            localIntent.putExtras(localBundle);
            this.activity.startActivity(localIntent);
        }
    }
}
