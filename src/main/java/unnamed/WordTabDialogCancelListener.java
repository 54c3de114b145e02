/*
 * Cancels the dialog when its button is clicked, which also triggers any OnCancelListener on it.
 * The screen's state is not changed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;

public class WordTabDialogCancelListener implements DialogInterface.OnClickListener {
    final DicWordTabActivity activity;

    public WordTabDialogCancelListener(final DicWordTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
