/*
 * Closes the calendar fragment's guide popup on a touch of the watched view while the popup is
 * showing, and never consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;

public class CalendarDismissPopupTouchListener implements View.OnTouchListener {

    final CalendarFragment fragment;

    public CalendarDismissPopupTouchListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches return false, so the view still handles the same touch after the popup has
        // been dismissed.
        if (CalendarFragment.getGuidePopup(fragment).isShowing()) {
            CalendarFragment.getGuidePopup(fragment).dismiss();
            return false;
        }

        return false;
    }
}
