package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

public class HistoryDeleteListener implements DialogInterface.OnClickListener {
    final DicReaderHistoryActivity activity;
    final Integer recordId;

    public HistoryDeleteListener(DicReaderHistoryActivity activity, Integer recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id goes to history on tab 0 and to bookmarks otherwise, so selectedTab must match its
        // source list. A null id throws.
        if (this.activity.selectedTab == 0) {
            DicReaderHistoryActivity.getDbHelper(this.activity).deleteReadHistory(recordId.intValue());
        } else {
            DicReaderHistoryActivity.getDbHelper(this.activity).deleteReadBookmark(recordId.intValue());
        }
        // Reloads after the delete, so the removed row disappears.
        this.activity.loadRecords(this.activity.pickMode);
        dialog.cancel();
    }
}
