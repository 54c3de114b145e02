/*
 * Closes the capture result list screen: each click on the bound view finishes the
 * CaptureResultListActivity given at construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;

public class CaptureResultListCloseClickListener implements View.OnClickListener {
    final CaptureResultListActivity activity;

    public CaptureResultListCloseClickListener(CaptureResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
