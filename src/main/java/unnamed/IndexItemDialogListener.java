/*
 * Handles a pick from a list dialog of words on the reader index screen. It loads the chosen
 * word's URL into the reader web view.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class IndexItemDialogListener implements DialogInterface.OnClickListener {
    final DicReaderIndexActivity activity;
    final String[] words;

    public IndexItemDialogListener(DicReaderIndexActivity activity, String[] words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes words, so the dialog's items must be in the same order as this array.
        DicReaderIndexActivity.getReaderConfig(this.activity).buildUrl(this.activity.getParent(), this.words[which]);
        // buildUrl must run first, because this line reads the url field it sets.
        DicReaderIndexActivity.getReaderWebView(this.activity).loadUrl(DicReaderIndexActivity.getReaderConfig(this.activity).url);
        dialog.dismiss();
    }
}
