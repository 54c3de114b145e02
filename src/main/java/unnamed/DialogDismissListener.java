/*
 * Dismisses the home screen's exit dialog when the bound view is clicked. If no dialog exists,
 * nothing happens.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;

public class DialogDismissListener implements View.OnClickListener {
    final HomeActivity activity;

    public DialogDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (HomeActivity.getExitDialog(activity) != null)
            HomeActivity.getExitDialog(activity).dismiss();
    }
}
