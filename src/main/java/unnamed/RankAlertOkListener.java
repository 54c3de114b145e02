/*
 * Positive-button handler for the rank page's alert dialog. It does nothing, so pressing the
 * button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class RankAlertOkListener implements DialogInterface.OnClickListener {

    final RankWebChromeClient parent;

    RankAlertOkListener(final RankWebChromeClient parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
    }
}
