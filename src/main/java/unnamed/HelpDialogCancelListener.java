/*
 * Cancel listener for the exchange dialog; it only dismisses the adapter's current dialog, doing
 * nothing when none is set.
 */
package unnamed;

import android.view.View;

class HelpDialogCancelListener implements View.OnClickListener {
	final HelpButtonListener listener;

	HelpDialogCancelListener(HelpButtonListener helpButtonListener) {
		listener = helpButtonListener;
	}

	public void onClick(View view) {
		if (listener.adapter.exchangeDialog != null) {
			listener.adapter.exchangeDialog.dismiss();
		}
	}
}
