/*
 * Dialog click listener that does nothing, for buttons whose only job is to close the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }

}
