/*
 * Closes the dialog-style activity when the bound view is clicked by calling finish on it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.activity.ViewDialogActivity;

public class DialogCloseListener implements View.OnClickListener {
    final ViewDialogActivity activity;

    public DialogCloseListener(ViewDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
