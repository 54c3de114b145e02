/*
 * Toggles the home popup menu using the activity's showing flag. When the flag is set, the window
 * is dismissed and the flag cleared; otherwise showPopup opens the menu.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MrHomeActivity;

public class MenuToggleClickListener implements View.OnClickListener {
    final MrHomeActivity activity;

    public MenuToggleClickListener(MrHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (MrHomeActivity.isPopupShowing(activity)) {
            // If the flag is set but no window is stored, nothing happens and the flag stays true.
            if (MrHomeActivity.getPopupWindow(activity) != null) {
                MrHomeActivity.getPopupWindow(activity).dismiss();
                MrHomeActivity.setPopupShowing(activity, false);
            }
        } else {
            MrHomeActivity.showPopup(activity);
        }
    }
}
