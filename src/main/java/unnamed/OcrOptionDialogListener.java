/*
 * Sets the OcrWord screen's take-word mode from the chosen dialog item and closes the dialog.
 * Index 0 turns the mode on. Any other index or button value turns it off.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class OcrOptionDialogListener implements DialogInterface.OnClickListener {
    final OcrWord word;

    public OcrOptionDialogListener(OcrWord word){
        this.word = word;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            word.takeWordMode = true;
        } else {
            word.takeWordMode = false;
        }
        dialog.dismiss();
    }
}
