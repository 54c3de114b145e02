/*
 * Cancels the dialog on a click only when it is cancelable, is showing, and
 * resolveCanceledOnTouchOutside() returns true. Otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final SheetDialog dialog;

    DialogCancelClickListener(SheetDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog.cancelable && this.dialog.isShowing() && this.dialog.resolveCanceledOnTouchOutside()) {
            this.dialog.cancel();
        }
    }
}
