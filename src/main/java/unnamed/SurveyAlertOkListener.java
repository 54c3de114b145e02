/*
 * Handles the survey alert's confirm button with an empty body, so the only effect of a click is
 * the dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class SurveyAlertOkListener implements DialogInterface.OnClickListener {
	final SurveyWebChromeClient owner;

	SurveyAlertOkListener(SurveyWebChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
