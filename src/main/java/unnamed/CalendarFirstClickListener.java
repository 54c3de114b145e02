/*
 * Click handler that moves the given calendar fragment back by one month through its static
 * invokePreviousMonth hook.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;

public class CalendarFirstClickListener implements View.OnClickListener{

    final CalendarFragment fragment;

    public CalendarFirstClickListener(CalendarFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        CalendarFragment.invokePreviousMonth(fragment);
    }
}
