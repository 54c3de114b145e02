package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

public class HistoryTabClickListener implements View.OnClickListener {
    final DicReaderHistoryActivity activity;

    public HistoryTabClickListener(DicReaderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tab 0 selects history; the delete and clear handlers read selectedTab to choose the
        // table.
        this.activity.selectedTab = 0;
        this.activity.loadRecords(this.activity.pickMode);
        DicReaderHistoryActivity.selectTab(this.activity, AppResources.ViewIds.dic_tv_history);
    }
}
