/*
 * Routes every touch on the attached view to the calendar fragment's gesture detector, and reports
 * the touch as consumed exactly when the detector does.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;

public class CalendarTouchListener implements View.OnTouchListener {

    final CalendarFragment fragment;

    public CalendarTouchListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return CalendarFragment.getGestureDetector(fragment).onTouchEvent(event);
    }
}
