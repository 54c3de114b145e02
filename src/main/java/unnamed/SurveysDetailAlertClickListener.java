/*
 * When the user confirms the JavaScript alert that SurveysDetailChromeClient shows, this
 * re-enables the survey page's submit button, which the submit listener disables before running
 * the page's submit script.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;

class SurveysDetailAlertClickListener implements DialogInterface.OnClickListener {
    final SurveysDetailChromeClient chromeClient;

    SurveysDetailAlertClickListener(SurveysDetailChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SurveysDetailFragment.getSubmitButton(chromeClient.fragment).setEnabled(true);
    }
}
