/*
 * After confirmation, deletes every stored entry for the active tab. Mode 1 clears favorites, mode
 * 2 clears history, and any other mode deletes nothing. The list is refreshed before the dialog is
 * cancelled, whichever branch ran.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;

public class WordTabDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DicWordTabActivity activity;

    public WordTabDeleteConfirmListener(final DicWordTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DicWordTabActivity.getTabMode(activity) == 1) {
            DicWordTabActivity.getDbHelper(activity).clearFavorites();
        } else if (DicWordTabActivity.getTabMode(activity) == 2) {
            DicWordTabActivity.getDbHelper(activity).clearDataHistory();
        }
        DicWordTabActivity.refreshStatic(activity);
        dialog.cancel();
    }
}
