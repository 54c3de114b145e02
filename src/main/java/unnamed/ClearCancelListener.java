/*
 * Closes the clear-history confirmation dialog without changes, for the negative button that
 * HistoryClearClickListener attaches.
 */
package unnamed;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
    final HistoryClearClickListener parent;

    ClearCancelListener(HistoryClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
