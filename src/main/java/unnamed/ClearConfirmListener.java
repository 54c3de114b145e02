/*
 * Handles the positive answer in the clear dialog. It deletes every row of one table, then reloads
 * the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryClearClickListener parent;

    ClearConfirmListener(HistoryClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase sqLiteDatabase = DicReaderHistoryActivity.getDbHelper(this.parent.activity).getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        // selectedTab 0 empties t_read_history; any other value empties t_read_bookmark.
        if (this.parent.activity.selectedTab == 0) {
            // Passing a null where clause deletes every row in the table.
            sqLiteDatabase.delete("t_read_history", (String) null, (String[]) null);
        } else {
            sqLiteDatabase.delete("t_read_bookmark", (String) null, (String[]) null);
        }

        // The delete is committed only because it is marked successful before endTransaction;
        // otherwise it would be rolled back.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();
        // The reload runs after the database is closed, so the list shows the now-empty table.
        this.parent.activity.loadRecords(this.parent.activity.pickMode);
        dialog.cancel();
    }
}
