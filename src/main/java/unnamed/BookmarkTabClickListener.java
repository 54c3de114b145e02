package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

public class BookmarkTabClickListener implements View.OnClickListener {
    final DicReaderHistoryActivity activity;

    public BookmarkTabClickListener(DicReaderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tab 1 selects bookmarks; the delete and clear handlers read selectedTab to choose the
        // table.
        this.activity.selectedTab = 1;
        this.activity.loadRecords(this.activity.pickMode);
        DicReaderHistoryActivity.selectTab(this.activity, AppResources.ViewIds.dic_tv_bookmark);
    }
}
