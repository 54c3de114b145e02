/*
 * Makes the Enter key in the reader's input field hide the soft keyboard and reload the URL.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class SearchKeyListener implements View.OnKeyListener {
    final DicReaderIndexActivity activity;

    public SearchKeyListener(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key code is checked, so every Enter key event, whether down or up, reaches this
        // branch.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports that it is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            DicReaderIndexActivity.reloadUrlFor(this.activity);
            // Returning true consumes Enter, so the field does not insert a newline.
            return true;
        } else {
            return false;
        }
    }
}
