/*
 * Closes a dialog on the reader history screen without changes; it keeps a reference to the
 * activity but does not use it.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

public class HistoryDialogCancelListener implements DialogInterface.OnClickListener {
    final DicReaderHistoryActivity activity;

    public HistoryDialogCancelListener(DicReaderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
