/*
 * Closes the search popup when a touch lands outside it, and returns true to consume that event.
 * Every other touch returns false, so it is handled as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchDismissTouchListener implements View.OnTouchListener {
    final DicSearchIndexActivity activity;

    public SearchDismissTouchListener(final DicSearchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            DicSearchIndexActivity.getPopupWindow(activity).dismiss();
            return true;
        }
        return false;
    }
}
