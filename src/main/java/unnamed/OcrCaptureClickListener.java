/*
 * Clears the current selection on the OCR image and closes its popup before opening the mode
 * dialog for the same OcrWord screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class OcrCaptureClickListener implements View.OnClickListener {
    final OcrWord word;
    public OcrCaptureClickListener(OcrWord word){
        this.word = word;
    }
    @Override
    public void onClick(View v) {
        word.imageView.invalidateSelection();
        word.imageView.dismissPopup();
        OcrWord.showModeDialogFor(word);
    }
}
