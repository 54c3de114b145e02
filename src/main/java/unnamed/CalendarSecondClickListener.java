/*
 * Click handler that moves the given calendar fragment forward by one month through its static
 * invokeNextMonth hook, mirroring the previous-month listener.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;

public class CalendarSecondClickListener implements View.OnClickListener {

    final CalendarFragment fragment;

    public CalendarSecondClickListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CalendarFragment.invokeNextMonth(fragment);
    }
}
