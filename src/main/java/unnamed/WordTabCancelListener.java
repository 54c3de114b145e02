/*
 * Cancels the dialog whose button was clicked and does nothing else. Unlike dismiss(), cancel()
 * also runs any OnCancelListener set on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;

public class WordTabCancelListener implements DialogInterface.OnClickListener {
    final DicWordTabActivity activity;

    public WordTabCancelListener(final DicWordTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
