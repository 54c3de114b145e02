/*
 * Runs a search when the Enter key reaches the search field. The soft keyboard is hidden first,
 * and then the selected search mode is applied to the field's current text. Enter is consumed;
 * every other key returns false.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchEnterKeyListener implements View.OnKeyListener {
    final DicSearchIndexActivity activity;


    public SearchEnterKeyListener(final DicSearchIndexActivity activity) {
        this.activity = activity;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The keyboard is hidden only while the input method is active. A flags value of 0
                // requests a plain hide.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }
            // The mode id is the one last stored by setSelectedId in SearchModeTouchListener.
            DicSearchIndexActivity.applySearchMode(activity, DicSearchIndexActivity.getSelectedId(activity), DicSearchIndexActivity.getSearchEditText(activity).getText().toString());
            return true;
        }
        return false;
    }
}
