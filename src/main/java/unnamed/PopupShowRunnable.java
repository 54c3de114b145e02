/*
 * Shows the calendar guide popup anchored to the given layout, then calls update on it.
 */
package unnamed;

import android.widget.LinearLayout;

import cn.dorvebex.palmlib.schedule.fragment.CalendarFragment;

public class PopupShowRunnable implements Runnable{

    final CalendarFragment fragment;
    final LinearLayout layout;

    public PopupShowRunnable(CalendarFragment fragment, LinearLayout layout){
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        // A y offset of minus the layout's height lifts the popup from below the anchor up to its
        // top edge, so the popup covers the layout. This needs the layout to be measured already,
        // since getHeight returns 0 before layout.
        CalendarFragment.getGuidePopup(fragment).showAsDropDown(layout, 0,
                0 - layout.getHeight());
        CalendarFragment.getGuidePopup(fragment).update();
    }
}
