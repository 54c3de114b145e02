/*
 * Closes the capture screen: each click on the bound view finishes the CaptureActivity passed in.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureActivity;

public class CaptureCloseClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    public CaptureCloseClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
