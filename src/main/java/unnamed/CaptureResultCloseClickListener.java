/*
 * Closes the single capture result screen by finishing its CaptureResultActivity whenever the
 * bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureResultActivity;

public class CaptureResultCloseClickListener implements View.OnClickListener {
    final CaptureResultActivity activity;

    public CaptureResultCloseClickListener(CaptureResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
